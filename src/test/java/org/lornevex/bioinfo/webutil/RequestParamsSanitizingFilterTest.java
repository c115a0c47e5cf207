/*
 * Tests RequestParamsSanitizingFilter against mocked servlet objects. filter() builds a
 * FilterConfig mock carrying the substitution file name and calls init, which must precede
 * doFilter. request() supplies fixed parameters and a query string containing angle brackets.
 * chainSees then runs doFilter with a lambda chain that records which request the chain receives,
 * so the assertions read the wrapped request.
 */
package org.lornevex.bioinfo.webutil;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class RequestParamsSanitizingFilterTest {

	private HttpServletRequest request() {
		HttpServletRequest request = mock(HttpServletRequest.class);
		// The "<n>" entry holds a plain String rather than a String[], so the wrapped map must
		// handle both value forms.
		Map map = new HashMap();
		map.put("q", new String[] {"<b>", "x>y"});
		map.put("<n>", "<");
		when(request.getParameterMap()).thenReturn(map);
		when(request.getParameter("q")).thenReturn("<b>");
		when(request.getParameterValues("q")).thenReturn(new String[] {"<b>", "x>y"});
		when(request.getQueryString()).thenReturn("q=<b>&q=x>y");
		return request;
	}

	/**
	 * A null file name means no substitutions are made, as passesThroughUnchanged shows.
	 */
	private RequestParamsSanitizingFilter filter(String substitutionFileClassPath) throws ServletException {
		FilterConfig config = mock(FilterConfig.class);
		when(config.getInitParameter("substitutionFileClassPath")).thenReturn(substitutionFileClassPath);
		RequestParamsSanitizingFilter filter = new RequestParamsSanitizingFilter();
		filter.init(config);
		return filter;
	}

	/**
	 * Returns the request that the rest of the chain is handed.
	 */
	private ServletRequest chainSees(RequestParamsSanitizingFilter filter, ServletRequest request) throws Exception {
		// This is a one-element array because the lambda may only capture effectively final
		// locals. The response is null because the chain ignores it.
		ServletRequest[] seen = new ServletRequest[1];
		filter.doFilter(request, null, (req, res) -> seen[0] = req);
		return seen[0];
	}

	/**
	 * Values and the query string are rewritten, names and absent parameters are not.
	 */
	@Test
	public void chainReadsSubstitutedValues() throws Exception {
		HttpServletRequest r = (HttpServletRequest) chainSees(filter("substitutions.properties"), request());
		// With the test rules, "<b>" becomes "&lt;b&gt;".
		assertEquals("&lt;b&gt;", r.getParameter("q"));
		assertNull(r.getParameter("absent"));
		assertArrayEquals(new String[] {"&lt;b&gt;", "x&gt;y"}, r.getParameterValues("q"));
		assertNull(r.getParameterValues("absent"));
		Map map = r.getParameterMap();
		assertArrayEquals(new String[] {"&lt;b&gt;", "x&gt;y"}, (String[]) map.get("q"));
		assertEquals("&lt;", map.get("<n>"));
		assertEquals("q=&lt;b&gt;&q=x&gt;y", r.getQueryString());
	}

	/**
	 * Without the init parameter values pass unchanged; other requests pass as they are.
	 */
	@Test
	public void passesThroughUnchanged() throws Exception {
		RequestParamsSanitizingFilter filter = filter(null);
		HttpServletRequest r = (HttpServletRequest) chainSees(filter, request());
		assertEquals("<b>", r.getParameter("q"));
		assertEquals("q=<b>&q=x>y", r.getQueryString());
		ServletRequest plain = mock(ServletRequest.class);
		// A non-HTTP request is not wrapped, so the same instance reaches the chain.
		assertSame(plain, chainSees(filter, plain));
	}

	/**
	 * A missing substitutions file fails init; failures further down the chain come back wrapped.
	 */
	@Test
	public void errorsBecomeServletExceptions() throws Exception {
		try {
			filter("missing.properties");
			fail();
		}
		catch (ServletException e) {
			assertNotNull(e.getCause());
		}
		// An incoming ServletException is expected to be wrapped in a new one, not rethrown as
		// itself.
		Exception[] causes = {new IOException(), new ServletException()};
		for (Exception cause : causes) {
			FilterChain chain = mock(FilterChain.class);
			// any() also matches the null response.
			doThrow(cause).when(chain).doFilter(any(), any());
			try {
				filter(null).doFilter(request(), null, chain);
				fail();
			}
			catch (ServletException e) {
				assertSame(cause, e.getCause());
			}
		}
	}

}
