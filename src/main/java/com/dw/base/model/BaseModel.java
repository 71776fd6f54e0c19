/*
 * Extends the JFinal active-record Model with paging that can append a checked order-by clause and
 * compute column sums, and with CSV export zipped for download. The page-param paginate overloads
 * append the order clause, page the rows, then run sumResult over the same from/where SQL and
 * parameters and attach the sums to the page. exportExcelFromPaginate finds a paging method by
 * name through reflection and resets the shared BasePageParam to page 1 with the export page size.
 * It then calls that method page after page, writing rows to a GBK CSV in a temp directory that is
 * zipped and then deleted.
 */
package com.dw.base.model;

import com.dw.base.bean.BaseExportParam;
import com.dw.base.bean.BasePageParam;
import com.dw.base.utils.file.FileUtilException;
import com.dw.base.utils.file.FileUtils;
import com.dw.base.utils.ref.RefUtil;
import com.dw.base.utils.string.StringUtil;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Model;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Record;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class BaseModel<M extends BaseModel>  extends Model<M> {
	
	// 排序列、合计列来自请求参数，拼进 SQL 前只认列名（可带表别名）
	private static final Pattern COLUMN = Pattern.compile("\\w+(\\.\\w+)?");
	
	
	/**
	 * Returns an empty string when there is no page param or sort name, so callers can append the
	 * result unconditionally.
	 */
	private String appendOrderSql(BasePageParam pageParam){
		String orderSql = "";
		if(pageParam != null && !StringUtil.stringIsNull(pageParam.getSortname())){
			String sortorder = pageParam.getSortorder();
			// The sort order may be asc or desc in any case, or empty, and a null order skips this
			// check; a bad name or order throws instead of falling back to unsorted.
			if(!COLUMN.matcher(pageParam.getSortname()).matches() || sortorder != null && !sortorder.matches("(?i)asc|desc|")){
				throw new IllegalArgumentException("排序参数有误");
			}
			 orderSql += " order by "+pageParam.getSortname()+" "+pageParam.getSortorder();
		}
		return orderSql;
	}
	
	/**
	 * Builds one sum(col) as `col` for each comma-separated name in getSums, so "a,t.b" gives
	 * select sum(a) as `a`,sum(t.b) as `t.b`, then runs it with the caller's from/where SQL.
	 * Returns null when no sums are requested or no row comes back; pageParam must not be null
	 * here.
	 */
	public Map<String,Object> sumResult(BasePageParam pageParam,String sqlExceptSelect,Object ... paras){
		Record result = null;
		if(!StringUtil.stringIsNull(pageParam.getSums())){
			StringBuffer select = new StringBuffer("select ");
			int count = 0;
			for (String sum : pageParam.getSums().split(",")) {
				if(!COLUMN.matcher(sum).matches()){
					throw new IllegalArgumentException("合计列有误："+sum);
				}
				// count++ is tested before it increments, so a comma precedes every column but the
				// first.
				if(count++ > 0){
					select.append(",");
				}
				select.append("sum(")
							.append(sum)
							 .append(") as `").append(sum)
							 .append("`");
			}
			result = Db.findFirst((select.toString()+sqlExceptSelect), paras);
		}
		return result == null ? null:result.getColumns();
	}
	
    /**
     * selectCount 为 null 时同 JFinal 的 paginate，否则总行数由 selectCount + sqlExceptSelect 查出；
     * paras 不是可变参数，免得 JFinal 的 paginate(..., Object...) 调用被它接走
     */
    public Page<M> paginate(int pageNumber,int pageSize,String select,String selectCount,String sqlExceptSelect, Object[] paras) {
    	if(selectCount == null){
    		return super.paginate(pageNumber,pageSize,select,sqlExceptSelect,paras);
    	}
    	// Both full statements share the same tail: with selectCount "select count(*)" and tail
    	// "from t where x=?", the count query is "select count(*) from t where x=?".
    	return paginateByFullSql(pageNumber,pageSize,selectCount+" "+sqlExceptSelect,select+" "+sqlExceptSelect,paras);
    }
    
    public Page<M> paginate(BasePageParam pageParam,String select,String sqlExceptSelect, Object... paras) {
    	// The order clause is appended before summing, so sumResult receives the ordered SQL as
    	// well.
    	sqlExceptSelect += appendOrderSql(pageParam);
    	Page<M> p = super.paginate(pageParam.getPageNumber(),pageParam.getPageSize(),select,sqlExceptSelect,paras);
    	p.setSum(sumResult(pageParam, sqlExceptSelect, paras));
    	return p;
    }
    
    public Page<M> paginate(BasePageParam pageParam,String select,String selectCount,String sqlExceptSelect, Object... paras) {
    	sqlExceptSelect += appendOrderSql(pageParam);
    	Page<M> p = this.paginate(pageParam.getPageNumber(),pageParam.getPageSize(),select,selectCount,sqlExceptSelect,paras);
    	p.setSum(sumResult(pageParam, sqlExceptSelect, paras));
    	return p;
    }
    
    public Page<M> paginate(BasePageParam pageParam,String select,String sqlExceptSelect) {
    	// The empty array gives the query no parameters; this path adds no order clause.
    	Page<M> p = this.paginate(pageParam.getPageNumber(),pageParam.getPageSize(),select,null,sqlExceptSelect,new Object[]{});
    	p.setSum(sumResult(pageParam, sqlExceptSelect));
    	return p;
    }
    
    public Page<M> paginate(BasePageParam pageParam,String select,String selectCount,String sqlExceptSelect) {
    	Page<M> p = this.paginate(pageParam.getPageNumber(),pageParam.getPageSize(),select,selectCount,sqlExceptSelect,new Object[]{});
    	p.setSum(sumResult(pageParam, sqlExceptSelect));
    	return p;
    }
	
    
    /**
     * Returns the zip's download path, null when the first page is empty, or an empty string when
     * no method matches. The argument list is paramObjs followed by pageParam, else form and
     * pageParam, else pageParam alone; the same array is reused on every call because pageParam is
     * changed in place.
     */
    public String exportExcelFromPaginate(String paginateMethodName,Object form,BasePageParam pageParam,BaseExportParam exportParam,Object... paramObjs) {
    	Method paginateMethod =null;
    	Object[] paramObjsNew = null;
    	if (paramObjs != null && paramObjs.length > 0) {
    		paramObjsNew = new Object[paramObjs.length + 1];
			System.arraycopy(paramObjs, 0, paramObjsNew, 0, paramObjs.length);
			paramObjsNew[paramObjs.length] = pageParam;
		}else if(form != null){
			paramObjsNew = new Object[2];
			paramObjsNew[0] = form;
			paramObjsNew[1] = pageParam;
		}else{
			paramObjsNew = new Object[1];
			paramObjsNew[0] = pageParam;
		}
    	paginateMethod = RefUtil.returnMethod(this, paginateMethodName, paramObjsNew);
    	String filename = null;
    	String tempPath = null;
    	OutputStreamWriter osw = null;
		if (paginateMethod != null) {
			 	// This changes the caller's pageParam; after the export its page number is one
			 	// past the last page.
			 	pageParam.setPageNumber(1);
	    		pageParam.setPageSize(exportParam.getPageSize());
	    		try {
					filename = FileUtils.createFileName();
					tempPath = exportParam.getPath()+"temp/"+filename;
					FileUtils.createPath(tempPath);
					Page page =  null;
					List list = null;
					if(paramObjsNew == null){
						page =  (Page) paginateMethod.invoke(this,form,pageParam);
					}else{
						page =  (Page) paginateMethod.invoke(this,paramObjsNew);
					}
					list = page.getList();
					if(list == null || list.size() == 0){
						return null;
					}
						osw = new OutputStreamWriter(
							    new FileOutputStream(tempPath+"/"+filename+".csv",true), "gbk");
						osw.write(StringUtil.convertCollectionToString(exportParam.getColumnNames(), ","));
						osw.write("\r\n");
						Object val = null;
						// keep fetching pages until an empty one comes back
						while(list != null && list.size() > 0){
							for (Iterator iterator = list.iterator(); iterator
									.hasNext();) {
								// Each row must be a BaseModel; values are read by the names in
								// getColumns, which must line up index for index with
								// getColumnIsDict.
								BaseModel item = (BaseModel) iterator.next();
								
								for (int j= 0;j < exportParam.getColumns().length;j++) {
									val = item.get(exportParam.getColumns()[j]);
									
									if(j > 0){
										osw.write(",");
									}
									// Every cell is quoted and inner quotes are doubled, so a"b is
									// written as "a""b". A null value becomes a single space, and
									// dictionary columns are written as empty quoted cells.
									osw.write("\"");
									if(val != null){
										if(exportParam.getColumnIsDict()[j]!=1)//是字典字段则不拼接数据
											osw.write(val.toString().replace("\"", "\"\""));
									}else{
										osw.write(" ");
									}
									osw.write("\"");
								}
								osw.write("\r\n");
							}
							// The loop ends only when a page comes back with a null or empty list.
							pageParam.setPageNumber(pageParam.getPageNumber() + 1);
							
							if(paramObjsNew == null){
								page =  (Page) paginateMethod.invoke(this,form,pageParam);
							}else{
								page =  (Page) paginateMethod.invoke(this,paramObjsNew);
							}
							list = page.getList();
							
						}
						// Closing before zipping puts all buffered text in the file; the finally
						// block's second close has no effect, and the temp directory is removed
						// whether or not the export succeeded.
						osw.close();
						String zipFile = exportParam.getPath()+filename+".zip";
						FileUtils.zip(zipFile, tempPath);
						return FileUtils.getFileParam("exportExcelDownLoadPath")+filename+".zip";
					
				}catch(Exception e){
					e.printStackTrace();
					throw new RuntimeException("导出文件失败!");
				} finally{
					if(osw != null){
						try {
							osw.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						FileUtils.deleteFile(tempPath);
					} catch (FileUtilException e) {
						e.printStackTrace();
					}
				}
		}
			return "";
    }
    
    
/**
 * Writes the given rows in one pass with the same CSV format, zip step and temp cleanup as the
 * paginated export; returns an empty string for a null or empty list.
 */
public String exportExcelFromList(List list,BaseExportParam exportParam) {
	String filename = null;
	String tempPath = null;
	OutputStreamWriter osw = null;
    	if(list != null && list.size() > 0){
    		try {
				filename = FileUtils.createFileName();
				tempPath = exportParam.getPath()+"temp/"+filename;
				FileUtils.createPath(tempPath);
				
				if(list == null || list.size() == 0){
					return null;
				}
					osw = new OutputStreamWriter(
						    new FileOutputStream(tempPath+"/"+filename+".csv",true), "gbk");
					osw.write(StringUtil.convertCollectionToString(exportParam.getColumnNames(), ","));
					osw.write("\r\n");
					Object val = null;
					while(list != null && list.size() > 0){
						for (Iterator iterator = list.iterator(); iterator
								.hasNext();) {
							BaseModel item = (BaseModel) iterator.next();
							
							for (int j= 0;j < exportParam.getColumns().length;j++) {
								val = item.get(exportParam.getColumns()[j]);
								
								if(j > 0){
									osw.write(",");
								}
								osw.write("\"");
								if(val != null){
									if(exportParam.getColumnIsDict()[j]!=1){//是字典字段则不拼接数据
										osw.write(val.toString().replace("\"", "\"\""));
									}
								}else{
									osw.write(" ");
								}
								osw.write("\"");
							}
							osw.write("\r\n");
						}
						// Clearing the list makes the while loop run exactly once.
						list = null;
					}
					osw.close();
					String zipFile = exportParam.getPath()+filename+".zip";
					FileUtils.zip(zipFile, tempPath);
					System.out.println(zipFile);
					System.out.println(FileUtils.getFileParam("exportExcelDownLoadPath")+filename+".zip");
					return FileUtils.getFileParam("exportExcelDownLoadPath")+filename+".zip";
				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
				throw new RuntimeException("导出文件失败!");
			} finally{
				if(osw != null){
					try {
						osw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					FileUtils.deleteFile(tempPath);
				} catch (FileUtilException e) {
					e.printStackTrace();
				}
			}
    	}
    	return "";
    }
/**
 * Passes this model as form, which is used only when paramObjs is empty, giving the argument list
 * (this, pageParam).
 */
public String exportExcelFromPaginate(String paginateMethodName,BasePageParam pageParam,BaseExportParam exportParam,Object... paramObjs) {
	return exportExcelFromPaginate(paginateMethodName,this,pageParam,exportParam,paramObjs);
    }
    
}
