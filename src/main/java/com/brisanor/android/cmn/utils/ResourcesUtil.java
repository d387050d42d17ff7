package com.brisanor.android.cmn.utils;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

public class ResourcesUtil {
	
	/**
	 * toString gives the type name that getIdentifier expects. DIMENSION maps to "dimen" and
	 * BOOLEAN to "bool", not to the lower-cased constant name.
	 */
	public static enum Type {
		DRAWABLE, COLOR, INTEGER, LAYOUT, ID, STYLE, DIMENSION, BOOLEAN, STRING;
		
		@Override
		public String toString() {
			String stringValue = null;
			switch(this) {
				case DRAWABLE:
					stringValue = "drawable";
					break;
				case COLOR:
					stringValue = "color";
					break;
				case INTEGER:
					stringValue = "integer";
					break;
				case LAYOUT:
					stringValue = "layout";
					break;
				case ID:
					stringValue = "id";
					break;
				case STYLE:
					stringValue = "style";
					break;
				case DIMENSION:
					stringValue = "dimen";
					break;
				case BOOLEAN:
					stringValue = "bool";
					break;
				case STRING:
					stringValue = "string";
					break;
				default:
					break;
			}
			return stringValue;
		}
	}
	
	/**
	 * This method will make easier to the user to get resources elements based on their type and their name
	 */
	public static Object getResource(Context ctx, String key, Type type) {
		// A null context yields null before any lookup.
		if( ctx == null ) return null;
		
		Resources resources = ctx.getResources();
		int resourceId = getResId(ctx, key, type);
		// ID, STYLE and STRING reach the default branch and yield null even when the resource
		// exists. An unknown key reaches Resources as id 0.
		switch (type) {
			case DRAWABLE:
				return resources.getDrawable( resourceId );
			case COLOR:
				return resources.getColor(resourceId);
			case INTEGER:
				return resources.getInteger(resourceId);
			case LAYOUT:
				return resources.getLayout(resourceId);
			case DIMENSION:
				return resources.getDimensionPixelSize(resourceId);
			case BOOLEAN:
				return resources.getBoolean(resourceId);
			default:
				return null;
		}
	}
	
	/**
	 * This is a more generic method to return an int from the R object of an activity, it is recommended to use
	 * getResource( Context ctx, String key, Type type ) when possible
	 */
	public static int getResId(Context ctx, String key, Type type){
		// A null context gives 0, the same value getIdentifier returns for an unknown name.
		if( ctx==null ) return 0;

		return ctx.getResources().getIdentifier(key, type.toString(), ctx.getPackageName());
	}

	/**
	 * Retrieve a resource R.styleable int array by name in a more generic form
	 */
	public static final int[] getResDeclareStyleableIntArray(String packageName, String objectName) {
		int result[] = null;

		try {
			// Loads the generated R$styleable class of the given package by reflection. A missing
			// class or field, or any failure, yields null.
			Class r = Class.forName(packageName + ".R$styleable");
			Field[] fields = r.getFields();
			// The first public field whose name equals objectName wins. The static field is read
			// with a null receiver.
			for (Field field : fields) {
				if (field.getName().equals(objectName)) {
					return (int[]) field.get(null);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

}
