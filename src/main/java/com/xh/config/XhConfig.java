/*
 * JFinal application setup: JSP views with a custom 500 page, routes found by scanning compiled
 * classes, and one global interceptor. No route list is kept by hand: any Controller subclass
 * carrying ControllerAnno in a file-system classpath root is bound to its key, which is how the
 * tests' nested controllers become reachable. Engine, plugin and handler settings are left empty,
 * so the model tests start ActiveRecordPlugin themselves.
 */
package com.xh.config;

import com.dw.base.constants.PathConstants;
import com.dw.base.interceptor.OprationLogInterceptor;
import com.jfinal.config.Constants;
import com.jfinal.config.Handlers;
import com.jfinal.config.Interceptors;
import com.jfinal.config.JFinalConfig;
import com.jfinal.config.Plugins;
import com.jfinal.config.Routes;
import com.jfinal.core.Controller;
import com.jfinal.render.ViewType;
import com.jfinal.template.Engine;
import com.jfinalext.annotation.ControllerAnno;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.stream.Stream;

/**
 * 应用配置：JSP 视图、500 页面、按 @ControllerAnno 绑定路由、全局操作日志
 */
public class XhConfig extends JFinalConfig {

	public void configConstant(Constants me) {
		me.setViewType(ViewType.JSP);
		// The tests expect failing page requests to be forwarded to /WEB-INF/view/500.jsp.
		me.setError500View(PathConstants.BASE_JSP_ROOT + "500.jsp");
	}

	/**
	 * 扫描类路径各目录下编译好的类，带 @ControllerAnno 的 Controller 绑定到其 controllerkey
	 */
	@SuppressWarnings("unchecked")
	public void configRoute(Routes me) {
		ClassLoader loader = getClass().getClassLoader();
		try {
			// getResources("") returns every classpath root, both the main and the test class
			// directories.
			Enumeration<URL> roots = loader.getResources("");
			while (roots.hasMoreElements()) {
				URL root = roots.nextElement();
				// Roots inside jar files are skipped, so controllers packaged in a jar are not
				// routed.
				if (!"file".equals(root.getProtocol())) {
					continue;
				}
				Path dir = Paths.get(root.toURI());
				try (Stream<Path> files = Files.walk(dir)) {
					Iterator<Path> it = files.filter(f -> f.toString().endsWith(".class")).iterator();
					while (it.hasNext()) {
						// For example dir/com/xh/A$B.class becomes com.xh.A$B.class, then the 6
						// characters of ".class" are cut; nested classes keep their $, which
						// Class.forName expects.
						String name = dir.relativize(it.next()).toString().replace(dir.getFileSystem().getSeparator(), ".");
						// initialize=false loads the class without running its static
						// initializers.
						Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, loader);
						ControllerAnno anno = c.getAnnotation(ControllerAnno.class);
						// Both tests are needed before the unchecked cast below, so an annotated
						// non-controller is ignored.
						if (anno != null && Controller.class.isAssignableFrom(c)) {
							me.add(anno.controllerkey(), (Class<? extends Controller>) c);
						}
					}
				}
			}
		} catch (Exception e) {
			// configRoute declares no checked exceptions, so any scan failure is rethrown
			// unchecked and stops startup.
			throw new RuntimeException(e);
		}
	}

	public void configEngine(Engine me) {
	}

	public void configPlugin(Plugins me) {
	}

	public void configInterceptor(Interceptors me) {
		// Registered globally, so every action passes through it; BaseControllerTest matches the
		// log lines it writes.
		me.add(new OprationLogInterceptor());
	}

	public void configHandler(Handlers me) {
	}
}
