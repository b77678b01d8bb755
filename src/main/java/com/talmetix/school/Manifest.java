/*
 * Holds the custom JPush message permission name as a constant string.
 */
package com.talmetix.school;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.talmetix.school.permission.JPUSH_MESSAGE";
	}
}
