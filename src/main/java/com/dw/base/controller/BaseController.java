/*
 * Base for JFinal controllers: reads the logged-in user from the session under a key named in a
 * properties file, builds paging and Excel-export parameters from request parameters, and renders
 * JSP views, JSON replies and errors. JSON replies are BaseJSONResult objects, and failure replies
 * carry the session's asyncTokenId, which AsynchronousTokenInterceptor replaces on each accepted
 * request. renderSystemError sets the exception_on request attribute that OprationLogInterceptor
 * reads to log an error result.
 */
package com.dw.base.controller;

import com.dw.base.bean.BaseExportParam;
import com.dw.base.bean.BaseJSONResult;
import com.dw.base.bean.BasePageParam;
import com.dw.base.constants.PathConstants;
import com.dw.base.exception.XhException;
import com.dw.base.model.BaseModel;
import com.dw.base.utils.file.FileUtils;
import com.jfinal.core.Controller;

public class BaseController extends Controller {
	

	protected BaseJSONResult result=null;
	/**
	 * The session attribute name and the model column names come from
	 * /config/globlesetting.properties, read once when the class loads.
	 */
	private static final String userSessionName=FileUtils.getPropertyValue("/config/globlesetting.properties", "userSessionName");
	private static final String userIdKey=FileUtils.getPropertyValue("/config/globlesetting.properties", "userIdKey");
	private static final String userNameKey=FileUtils.getPropertyValue("/config/globlesetting.properties", "userNameKey");
	/**
	 * 获取用户信息
	 */
	public BaseModel getUserInfo(){
		return (BaseModel) getSession().getAttribute(userSessionName);
	}
	/**
	 * 获取用户ID
	 */
	public Integer getUserId(){
		// Throws NullPointerException when no user is in the session, since getUserInfo then
		// returns null; getUserName behaves the same.
		return getUserInfo().getInt(userIdKey);
	}
	
	public String getUserName(){
		return getUserInfo().getStr(userNameKey);
	}
	

	public String getAsyncTokenId() {
		Object asyncTokenId = getSession().getAttribute("asyncTokenId");
		if(asyncTokenId==null)
			return null;
		return asyncTokenId.toString();
	}

	/**
	 * 初始化分页参数
	 */
	public BasePageParam initPageParam() {
		
		BasePageParam xhPageParam = new BasePageParam();
		// A missing page or pagesize falls back to 1 and 20; for example, ?page=3 alone gives page
		// 3 of 20 rows. Zero or negative values pass through unchanged.
		Integer pageNumber=getParaToInt("page");
		if (pageNumber == null) {
			xhPageParam.setPageNumber(1);
		}else{
			xhPageParam.setPageNumber(pageNumber);
		}
		
		
		Integer pageSize=getParaToInt("pagesize");
		if (pageSize == null) {
			xhPageParam.setPageSize(20);
		}else{
			xhPageParam.setPageSize(pageSize);
		}
		
		xhPageParam.setSortname(getPara("sortname"));
		xhPageParam.setSortorder(getPara("sortorder"));
		xhPageParam.setSums(getPara("sum"));
		return xhPageParam;
	}
	
	
	/**
	 * 初始化导出Excel相关参数
	 */
	public BaseExportParam initExportParam() {
		BaseExportParam xhExportParam = new BaseExportParam();
		// The export path is the web app's real root followed by the configured
		// exportExcelFileSavePath.
		xhExportParam.setPath(getRequest().getRealPath("/") + FileUtils.getFileParam("exportExcelFileSavePath"));
		String[] columnNames = getParaValues("exportColumnNames");
		String[] columns = getParaValues("exportColumns");
		Integer[] columnIsDict = getParaValuesToInt("exportColumnIsDict");
		// Column arrays are set only when names were sent; columns and columnIsDict are copied as
		// received, so they may be null or differ in length from the names.
		if (columnNames != null) {
			xhExportParam.setColumnNames(columnNames);
			xhExportParam.setColumns(columns);
			xhExportParam.setColumnIsDict(columnIsDict);
		}
		// Fixed at 3000 rows, whatever the request sent.
		xhExportParam.setPageSize(3000);
		return xhExportParam;
	}
	
	
	/**
	 * 此方法用于跳转在/WEB-INF/view/下的jsp页面
	 */
	public void renderBaseJsp(String view) {
		render(PathConstants.BASE_JSP_ROOT+view);
	}
	

	
	/**
	 * 此方法用于传出Json类型的消息,异步请求用的比较多
	 */
	public void renderJsonMsgResult(String msg,Object jsonObject) {
		// A null msg means success, with result true, an empty message and no token; any non-null
		// msg, even an empty one, is sent as a failure carrying the current async token.
		if(msg==null){
			renderJson(new BaseJSONResult(true, "", null, jsonObject));
		}else{
			renderJson(new BaseJSONResult(false, msg, null, jsonObject,getAsyncTokenId()));
		}
		
	}
	
	/**
	 * 此方法用于传出Json类型的消息,异步请求用的比较多
	 */
	public void renderJsonMsgResult(String msg,Object jsonObject,String jumpUrl) {
		// Same rule as above, with jumpUrl passed through in either case.
		if(msg==null){
			renderJson(new BaseJSONResult(true, "", jumpUrl, jsonObject));
		}else{
			renderJson(new BaseJSONResult(false, msg, jumpUrl, jsonObject,getAsyncTokenId()));
		}
		
	}
	

	/**
	 * 此方法用于在系统发生异常时调用，异步请求返回Json错误信息，否则跳转至500页面
	 */
	public void renderSystemError(Exception e) {
		// Read by OprationLogInterceptor after the action to log result:error.
		setAttr("exception_on",1);
		e.printStackTrace();
		// Ajax requests, marked by the header X-Requested-With: XMLHttpRequest, get a JSON failure
		// showing an XhException's own message or a generic one for any other exception. Other
		// requests render the 500 page, with the exception text in the exception attribute.
		if (getRequest().getHeader("x-requested-with") != null
				&& getRequest().getHeader("x-requested-with").equalsIgnoreCase(
						"XMLHttpRequest")) {
			String errorMsg ="";
			if(e instanceof XhException){
				errorMsg = e.getMessage();
			}else{
				errorMsg = "系统错误，请与管理员联系！";
			}
			BaseJSONResult result = new BaseJSONResult(Boolean.FALSE, errorMsg, "", getAsyncTokenId());
			renderJson(result);
		} else {
			setAttr("exception",e.toString());
			renderError(500);
		}
	}
}
