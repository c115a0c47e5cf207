package org.lornevex.bioinfo.webutil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Rules run in HashMap order, which is unspecified, so overlapping keys can give order-dependent
 * results.
 */
public class StringSubstituter
{
	Map<String,String> substitutions = new HashMap<String,String>();
	
	public StringSubstituter()
	{
	}
	
	public StringSubstituter(String configFileClassPath)
	{
		InputStream in = null;
		Properties props = new Properties();
		in = getInputStream(configFileClassPath);
		try
		{
			props.load(in);
		}
		catch(IOException ioe)
		{
			throw new RuntimeException(ioe);
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch(IOException ioe2)
				{
					throw new RuntimeException(ioe2);
				}
			}
		}
		Iterator it = props.keySet().iterator();
		while (it.hasNext())
		{
			String input = (String)it.next();
			String output = props.getProperty(input);
			substitutions.put(input,output);
		}
	}	
	
	private InputStream getInputStream(String configFileClassPath)
	{
		ClassLoader loader = this.getClass().getClassLoader();
		// A missing resource gives null here, and load then throws NullPointerException.
		return loader.getResourceAsStream(configFileClassPath);
	}
	
	public String performSubstitutions(String input)
	{
		// Input must not be null. Callers check before calling.
		StringBuffer buff = new StringBuffer(input);
		Iterator it = substitutions.keySet().iterator();
		while(it.hasNext())
		{
			String searchString = (String)it.next();
			String substitution = substitutions.get(searchString);
			// rescan after each replacement, skipping matches that lie wholly inside its output
			int p = buff.indexOf(searchString);
			while (p >= 0)
			{
				// Text around a replacement can form a new match, which is replaced too. With "ab"
				// -> "b", "aab" becomes "ab", then "b". An output may contain its own key, as in
				// "&" -> "&amp;", but a key must not be empty.
				int q = p + searchString.length();
				buff.delete(p, q);
				buff.insert(p, substitution);
				q = p + substitution.length();
				int r = buff.indexOf(searchString, Math.max(0, p - searchString.length() + 1));
				if (r >= p && r + searchString.length() <= q)
				{
					r = buff.indexOf(searchString, q - searchString.length() + 1);
				}
				p = r;
			}
		}
		
		return buff.toString();
	}
	
	public void addSubstitution(String input, String output)
	{
		this.substitutions.put(input, output);
	}
	
}
