<%@ page import="java.util.Arrays" %>
getParameter: <%= request.getParameter("q") %>
getParameterValues: <%= Arrays.toString(request.getParameterValues("q")) %>
getQueryString: <%= request.getQueryString() %>
