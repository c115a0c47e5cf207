package org.lornevex.bioinfo.webutil;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringSubstituterTest {

	/**
	 * Rules from a file and from addSubstitution, rescanning after each replacement, and an output
	 * that contains its own key.
	 */
	@Test(timeout = 10000)
	public void performsSubstitutions() {
		StringSubstituter substituter = new StringSubstituter("substitutions.properties");
		substituter.addSubstitution("ab", "b");
		assertEquals("&lt;b&gt;", substituter.performSubstitutions("<aab>"));
		StringSubstituter ampersand = new StringSubstituter();
		ampersand.addSubstitution("&", "&amp;");
		assertEquals("a&amp;&amp;b", ampersand.performSubstitutions("a&&b"));
	}

}
