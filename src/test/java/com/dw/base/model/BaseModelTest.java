/*
 * Integration test of BaseModel paging and export against MariaDB, driven through the web harness.
 * A nested model maps table item, and a nested controller under /item exposes plain paging, paging
 * with its own count query, paged export and list export. The table is recreated with four fixed
 * rows before any test runs, so every expected number below follows from that data.
 */
package com.dw.base.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dw.base.bean.BaseExportParam;
import com.dw.base.bean.BasePageParam;
import com.dw.base.controller.BaseController;
import com.jfinal.plugin.activerecord.ActiveRecordPlugin;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinalext.annotation.ControllerAnno;
import com.xh.config.Web;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mariadb.jdbc.MariaDbDataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.*;

public class BaseModelTest {

	public static class Item extends BaseModel<Item> {
		/**
		 * Shared query instance; export calls pageAll on it by name, taken from the URI.
		 */
		static final Item dao = new Item();

		public Page<Item> pageAll(Item form, BasePageParam pageParam) {
			return paginate(pageParam, "select *", "from item");
		}
	}

	@ControllerAnno(controllerkey = "/item")
	public static class ItemController extends BaseController {
		public void page() {
			// qty > 0 leaves out row 3, so three rows remain.
			renderJson(Item.dao.paginate(initPageParam(), "select *", "from item where qty > ?", 0));
		}

		public void pageCount() {
			// The middle select is used for counting, so totalRow counts distinct names while the
			// list still holds every row.
			renderJson(Item.dao.paginate(initPageParam(), "select *", "select count(distinct name)", "from item"));
		}

		public void export() {
			BaseExportParam exportParam = initExportParam();
			// A page size of 2 makes the export fetch the four rows in two pages, so the output
			// shows that every page is written.
			exportParam.setPageSize(2);
			// getPara(0) is the path part after the action, e.g. pageAll in /item/export/pageAll.
			renderText(Item.dao.exportExcelFromPaginate(getPara(0), initPageParam(), exportParam));
		}

		public void exportList() {
			renderText(Item.dao.exportExcelFromList(Item.dao.find("select * from item order by id"), initExportParam()));
		}
	}

	@BeforeClass
	public static void database() throws Exception {
		// The system property db.url can point the tests at another server; otherwise a local
		// database named xhtest is used.
		MariaDbDataSource dataSource = new MariaDbDataSource(System.getProperty("db.url", "jdbc:mariadb://127.0.0.1:3306/xhtest"));
		dataSource.setUser("xh");
		dataSource.setPassword("xh");
		ActiveRecordPlugin arp = new ActiveRecordPlugin(dataSource);
		arp.addMapping("item", Item.class);
		try (java.sql.Connection c = dataSource.getConnection(); java.sql.Statement s = c.createStatement()) {
			s.execute("drop table if exists item");
			s.execute("create table item (id int primary key, name varchar(20), qty int, price decimal(8,2))");
			// Row 1's name holds a line break and double quotes to test CSV quoting, row 3 has qty
			// 0, and row 4 has a null name and price.
			s.execute("insert into item values (1,'苹果\\n\"红\"',3,1.50),(2,'梨',5,2.00),(3,'梨',0,4.00),(4,null,2,null)");
		}
		arp.start();
	}

	private static String get(String uri, String... params) throws Exception {
		return Web.call(Web.request("GET", uri, params)).getContentAsString();
	}

	private static JSONObject page(String uri, String... params) throws Exception {
		return JSON.parseObject(get(uri, params));
	}

	@Test
	public void pagesSortedWithSums() throws Exception {
		// Rows with qty > 0 are ids 1, 2 and 4 (qty 3, 5, 2); sorted by qty desc, page 1 holds ids
		// 2 and 1 and page 2 holds id 4; totalPage is ceil(3/2) = 2; sums are 3+5+2 = 10 and
		// 1.50+2.00 = 3.5, the null price adding nothing.
		JSONObject page = page("/item/page", "page", "2", "pagesize", "2", "sortname", "qty", "sortorder", "desc", "sum", "qty,price");
		assertEquals(3, page.getIntValue("totalRow"));
		assertEquals(2, page.getIntValue("totalPage"));
		assertEquals(4, page.getJSONArray("list").getJSONObject(0).getIntValue("id"));
		assertEquals(10, page.getJSONObject("sum").getIntValue("qty"));
		assertEquals(3.5, page.getJSONObject("sum").getDoubleValue("price"), 0);

		// With no parameters the page number defaults to 1, the size to 20, and no sum is
		// produced.
		page = page("/item/page");
		assertEquals(1, page.getIntValue("pageNumber"));
		assertEquals(20, page.getIntValue("pageSize"));
		assertNull(page.get("sum"));

		// Sort and sum values that are not plain column names end in a 500 response.
		assertEquals(500, Web.call(Web.request("GET", "/item/page", "sortname", "qty desc, id", "sortorder", "asc")).getStatus());
		assertEquals(500, Web.call(Web.request("GET", "/item/page", "sum", "qty + 1")).getStatus());
	}

	@Test
	public void countsWithTheGivenCountSelect() throws Exception {
		JSONObject page = page("/item/pageCount", "sortname", "id", "sortorder", "asc");
		// Two distinct names remain because COUNT(DISTINCT) skips row 4's null name, while the
		// list still has all four rows.
		assertEquals(2, page.getIntValue("totalRow"));
		assertEquals(4, page.getJSONArray("list").size());
	}

	@Test
	public void exportsEveryPageToZippedCsv() throws Exception {
		String[] params = {"sortname", "id", "sortorder", "asc", "exportColumnNames", "名称", "exportColumnNames", "数量",
				"exportColumns", "name", "exportColumns", "qty", "exportColumnIsDict", "0", "exportColumnIsDict", "1"};
		// Header unquoted, every value quoted with inner quotes doubled, the null name written as
		// a space, the dictionary-flagged qty column empty, and CRLF after every row.
		String expected = "名称,数量\r\n\"苹果\n\"\"红\"\"\",\"\"\r\n\"梨\",\"\"\r\n\"梨\",\"\"\r\n\" \",\"\"\r\n";
		assertEquals(expected, unzip(get("/item/export/pageAll", params)));
		assertEquals(expected, unzip(get("/item/exportList", params)));
		// A method name that does not exist gives an empty body instead of a download path.
		assertEquals("", get("/item/export/noSuchMethod", params));
	}

	private static String unzip(String downloadPath) throws Exception {
		assertTrue(downloadPath, downloadPath.startsWith("/upload/export/") && downloadPath.endsWith(".zip"));
		// 15 is the length of "/upload/export/" and 4 that of ".zip", which leaves the bare file
		// name.
		String name = downloadPath.substring(15, downloadPath.length() - 4);
		// The temporary folder for this export must be gone once it is zipped.
		assertFalse(new File(Web.ROOT + "/upload/export/temp/" + name).exists());
		try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(Paths.get(Web.ROOT + downloadPath)))) {
			ZipEntry entry = zip.getNextEntry();
			assertEquals(name + ".csv", entry.getName());
			ByteArrayOutputStream csv = new ByteArrayOutputStream();
			for (int b; (b = zip.read()) != -1;) {
				csv.write(b);
			}
			assertNull(zip.getNextEntry());
			// The CSV bytes are decoded as GBK, the charset the export writes.
			return csv.toString("GBK");
		}
	}
}
