package org.lornevex.bioinfo.webutil;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringSubstituterTest {

	/**
	 * Job 4: rules from a file and from addSubstitution, rescanning after each replacement.
	 */
	@Test
	public void performsSubstitutions() {
		StringSubstituter substituter = new StringSubstituter("substitutions.properties");
		substituter.addSubstitution("ab", "b");
		assertEquals("&lt;b&gt;", substituter.performSubstitutions("<aab>"));
	}

}
