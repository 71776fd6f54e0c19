<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>500</title></head>
<body>
	<h1>系统错误</h1>
	<p>${exception}</p>
</body>
</html>
