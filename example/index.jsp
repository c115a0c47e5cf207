getParameter: <%= request.getParameter("q") %>
getParameterValues: <%= java.util.Arrays.toString(request.getParameterValues("q")) %>
getQueryString: <%= request.getQueryString() %>
