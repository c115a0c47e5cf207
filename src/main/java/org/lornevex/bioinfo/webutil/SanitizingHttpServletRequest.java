/*
 * Request wrapper that runs the substituter on parameter values and the query string each time
 * they are read. Results are not cached, and all other request data comes from the wrapped
 * request.
 */
package org.lornevex.bioinfo.webutil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class SanitizingHttpServletRequest extends HttpServletRequestWrapper {

	private final StringSubstituter stringSubstituter;
	
	public SanitizingHttpServletRequest(HttpServletRequest request, StringSubstituter stringSubstituter) {
		super(request);
		this.stringSubstituter = stringSubstituter;
	}

	@Override
	public String getParameter(String pName) {
		String pValue = super.getParameter(pName);
		// Absent parameters return null without calling the substituter, which builds a
		// StringBuffer from its input.
		if (pValue != null) {
			pValue = stringSubstituter.performSubstitutions(pValue);
		}
		return pValue;
	}

	@Override
	public String getQueryString() {
		String qStr = super.getQueryString();
		if (qStr != null) {
			qStr = stringSubstituter.performSubstitutions(qStr);
		}
		return qStr;
	}
	
	@Override
	public Map getParameterMap() {
		Map oldMap = super.getParameterMap();		
		// A new map is built on every call, leaving the wrapped request's map untouched. Values
		// that are neither String nor String[] are copied as they are.
		Map newMap = new HashMap();
		Iterator it = oldMap.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			Object value = oldMap.get(key);
			if (value instanceof String) {
				value = stringSubstituter.performSubstitutions((String)value);
			}
			else if (value instanceof String[]) {
				String[] oldValues = (String[]) value;
				String[] newValues = new String[oldValues.length];
				for (int i=0; i<oldValues.length; i++) {
					newValues[i] = stringSubstituter.performSubstitutions(oldValues[i]);
				}
				value = newValues;
			}
			newMap.put(key, value);
		}
		return newMap;
	}
	
	@Override
	public String[] getParameterValues(String paramName) {
		String[] oldValues = super.getParameterValues(paramName);
		String[] newValues = null;
		// An absent parameter still returns null. Otherwise each value is rewritten into a new
		// array of the same length.
		if (oldValues != null) {
			newValues = new String[oldValues.length];
			for (int i=0; i<oldValues.length; i++) {
				newValues[i] = stringSubstituter.performSubstitutions(oldValues[i]);
			}
		}
		return newValues;
	}
	
	
}
