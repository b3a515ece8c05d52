/*
 * Prints a reflective dump of an object's public fields to standard output: the class name, then
 * for each field some modifier checks, the raw modifier bits, a value and a type name. Values are
 * read only for primitive fields, through the matching typed getter, so reference fields print
 * null as their value. main runs debug on a Dimension, a JFrame and an instance of the nested A.
 */
package com.dordefen.shared.util;

import java.awt.Dimension;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

import javax.swing.JFrame;

public class DebugReflection {

	/**
	 * Holds one field for each mix of public or private, static and final; only the public ones
	 * appear in debug's output, because getFields returns public fields alone.
	 */
	public static class A {
		public static final String public_static_final = "public static final";
		private static final String private_static_final = "private static final";

		public static String public_static = "public static";
		private static String private_static = "private static";

		public String xpublic = "public";
		private String xprivate = "private";

		public final String public_final = "public final";
		private final String private_final = "private final";
	}

	/**
	 * Aliases of the Modifier bit flags, tested in debug by masking the modifiers value.
	 */
	private static final int kFINAL = Modifier.FINAL;
	private static final int kSTATIC = Modifier.STATIC;

	public void debug(String string, Object o) {
		if (o == null) {
			System.out.println(string + ": " + o);
			return;
		}
		System.out.println(string + ": " + o.getClass().getName());
		// getFields also returns inherited public fields, so a JFrame lists many constants
		// declared by its supertypes.
		Field[] fields = o.getClass().getFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			int modifiers = field.getModifiers();

			System.out.println("\t\t" + field.getName() + " PUBLIC: " + ((modifiers & Member.PUBLIC) > 0));
			System.out.println("\t\t" + field.getName() + " kFINAL: " + ((modifiers & kFINAL) > 0));
			System.out.println("\t\t" + field.getName() + " kSTATIC: " + ((modifiers & kSTATIC) > 0));
			System.out.println("\t\t" + field.getName() + " modifiers: " + modifiers);
			System.out.println("\t\t" + field.getName() + " Member.PUBLIC: " + Member.PUBLIC);
			String typename = null;
			String value = null;

			Class type = field.getType();

			if (type.isPrimitive()) {
				typename = "_" + type.getName() + "_";

				// The typed getters ignore o when the field is static; if a getter throws, the
				// exception goes to Debug.debug and value stays null.
				try {
					if (type == boolean.class) {
						value = "" + field.getBoolean(o);
					} else if (type == char.class) {
						value = "" + field.getChar(o);
					} else if (type == byte.class) {
						value = "" + field.getByte(o);
					} else if (type == short.class) {
						value = "" + field.getShort(o);
					} else if (type == int.class) {
						value = "" + field.getInt(o);
					} else if (type == long.class) {
						value = "" + field.getLong(o);
					} else if (type == float.class) {
						value = "" + field.getFloat(o);
					} else if (type == double.class) {
						value = "" + field.getDouble(o);
					} else {
						value = "[Unknown]";
					}
				} catch (Exception e) {
					Debug.debug(getClass(), e);
				}
			} else {
				typename = type.getName();
			}

			// isArray is false for primitive types, so only reference-type names get the suffix
			// added to getName's output.
			if (type.isArray()) {
				typename = typename + "[]";
			}

			System.out.println("\t" + field.getName() + ": " + value + " (" + typename + ")");
		}
	}

	public static void main(String[] args) {
		System.out.println("Name: BackOffice");
		try {
			new DebugReflection().debug("haha", new Dimension());
			new DebugReflection().debug("haha", new JFrame());
			new DebugReflection().debug("haha", new A());
		} catch (Throwable e) {
			Debug.debug(DebugReflection.class, e);
		}

	}

}
