/*
 * Wraps each HTTP request so that parameter values and the query string pass through a
 * StringSubstituter before the rest of the filter chain reads them, while other request types go
 * through untouched. init can swap the default substituter for one loaded from a classpath
 * properties file.
 */
package org.lornevex.bioinfo.webutil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class RequestParamsSanitizingFilter implements Filter {
	
	private static final Logger LOGGER = Logger.getLogger(RequestParamsSanitizingFilter.class);

	/**
	 * Starts with no substitutions, so requests keep their values unless init loads a file.
	 */
	private StringSubstituter stringSubstituter = new StringSubstituter();
	
	public void destroy() {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException, ServletException {
		try {
			ServletRequest sanitizedRequest = null;
			if (request instanceof HttpServletRequest) {
				sanitizedRequest = new SanitizingHttpServletRequest((HttpServletRequest) request, stringSubstituter);
			}
			else {
				sanitizedRequest = request;
			}
			filterChain.doFilter(sanitizedRequest, response);
		}
		catch(Exception e) {
			// Exceptions thrown further down the chain, IOException included, reach the container
			// wrapped in a ServletException.
			throw new ServletException("Error performing RequestParamsSanitizingFilter", e);
		}
	}

	public void init(FilterConfig config) throws ServletException {
		try {
			String substitutionFileClassPath = config.getInitParameter("substitutionFileClassPath");
			if (substitutionFileClassPath != null) {
				LOGGER.info("Reading in string substitutions from: " + substitutionFileClassPath);
				stringSubstituter = new StringSubstituter(substitutionFileClassPath);
			}
		}
		catch(Exception e) {
			throw new ServletException("Error initializing RequestParamsSanitizingFilter", e);
		}
		
	}

}
