/*
 * Looks up Android resource ids by name at runtime through Resources.getIdentifier, searching only
 * the calling context's own package. Callers pick a resource type with one of the int codes 0 to
 * 10, and getResTypeName turns that code into the type string that getIdentifier expects. getResId
 * accepts any code, while each typed getter passes its own fixed code. A code outside the table
 * throws from getResTypeName before any lookup, and a lookup that finds nothing (id 0) becomes a
 * RuntimeException, so callers never get 0 back.
 */
package com.elladex.base.utils;

import android.content.Context;

/**
 * String资源Id,Layout 索引以及索引对应利于获取资源Id
 */
public class ResIdUtil {
	/* 布局 */
	public static final int Layout = 0;
	/* 字符串 */
	public static final int String = 1;
	/* Raw */
	public static final int Raw = 2;
	/* 颜色 */
	public static final int Color = 3;
	/* 样式 */
	public static final int Style = 4;
	/* 尺寸 */
	public static final int Dimen = 5;
	/* Xml资源文件 */
	public static final int Xml = 6;
	/**
	 * Codes 7 to 10 continue the same sequence; each code needs a matching case in getResTypeName,
	 * or lookups with it throw.
	 */
	public static final int Attr = 7;
	public static final int Id = 8;
	public static final int Drawable = 9;
	public static final int Anim = 10;
	/* 布局 */
	private static final String sLayout = "layout";
	/* 字符串 */
	private static final String sString = "string";
	/**
	 * These strings are passed unchanged as getIdentifier's type argument, so they must spell the
	 * resource type exactly as Android names it.
	 */
	private static final String sRaw = "raw";
	/* 颜色 */
	private static final String sColor = "color";
	/* 样式 */
	private static final String sStyle = "style";
	/* 尺寸 */
	private static final String sDimen = "dimen";
	/* Xml */
	private static final String sXml = "xml";
	/**
	 * The attr, id, drawable and anim type names are paired with codes 7 to 10 in getResTypeName.
	 */
	private static final String sAttr = "attr";
	private static final String sId = "id";
	private static final String sDrawable = "drawable";
	private static final String sAnim = "anim";

	/***
	 * return res id if resType is out of range, throw a RuntimeException
	 */
	public static int getResId(Context context, String name, int resType) {
		// Resolve the type first, so an unknown code such as 11 throws here without touching
		// Resources.
		String typeName = getResTypeName(resType);

		// The package argument is the context's own package, so a resource that exists only under
		// another package name is reported as missing.
		int resId = context.getResources().getIdentifier(name, typeName,
				context.getPackageName());
		// getIdentifier returns 0 when no resource matches; for example, getResId(ctx, "missing",
		// ResIdUtil.String) throws here instead of returning 0.
		if (resId == 0)
			throw new RuntimeException("app exception,this error is resId = 0");

		return resId;
	}

	// 返回layout文件的资源id
	public static int getLayoutId(Context context, String layoutName) {
		// Same lookup as getResId with the Layout code fixed, so it cannot fail on the type and
		// only throws when the name is not found.
		int resId = context.getResources().getIdentifier(layoutName,
				getResTypeName(Layout), context.getPackageName());
		if (resId == 0)
			throw new RuntimeException("app exception,this error is resId = 0");

		return resId;
	}

	// 返回String文件的资源id
	public static int getStringId(Context context, String stringIdName) {
		// Inside this class, String in getResTypeName(String) is the int constant 1, not the
		// java.lang.String type.
		int resId = context.getResources().getIdentifier(stringIdName,
				getResTypeName(String), context.getPackageName());
		if (resId == 0)
			throw new RuntimeException("app exception,this error is resId = 0");

		return resId;
	}

	// 返回Raw文件的资源id
	public static int getRawId(Context context, String rawResIdName) {
		int resId = context.getResources().getIdentifier(rawResIdName,
				getResTypeName(Raw), context.getPackageName());
		if (resId == 0)
			throw new RuntimeException("app exception,this error is resId = 0");

		return resId;
	}

	// 返回Color文件的资源id
	public static int getColorId(Context context, String colorResIdName) {
		int resId = context.getResources().getIdentifier(colorResIdName,
				getResTypeName(Color), context.getPackageName());
		if (resId == 0)
			throw new RuntimeException("app exception,this error is resId = 0");

		return resId;
	}

	// 返回Style文件的资源id
	public static int getStyleId(Context context, String styleResIdName) {
		int resId = context.getResources().getIdentifier(styleResIdName,
				getResTypeName(Style), context.getPackageName());
		if (resId == 0)
			throw new RuntimeException("app exception,this error is resId = 0");

		return resId;
	}

	// 返回Dimen文件的资源id
	public static int getDimenId(Context context, String dimenResIdName) {
		int resId = context.getResources().getIdentifier(dimenResIdName,
				getResTypeName(Dimen), context.getPackageName());
		if (resId == 0)
			throw new RuntimeException("app exception,this error is resId = 0");

		return resId;
	}

	// 返回Xml（res/xml）文件的资源id
	public static int getXmlId(Context context, String xmlResIdName) {
		// Xml selects resources of type "xml", which is separate from layout resources even though
		// those are also written in XML.
		int resId = context.getResources().getIdentifier(xmlResIdName,
				getResTypeName(Xml), context.getPackageName());
		if (resId == 0)
			throw new RuntimeException("app exception,this error is resId = 0");

		return resId;
	}

	// 返回Anim文件的资源id
	public static int getAnimId(Context context, String animResIdName) {
		int resId = context.getResources().getIdentifier(animResIdName,
				getResTypeName(Anim), context.getPackageName());
		if (resId == 0)
			throw new RuntimeException("app exception,this error is resId = 0");

		return resId;
	}

	// 返回Attr文件的资源id
	public static int getAttrId(Context context, String attrResIdName) {
		int resId = context.getResources().getIdentifier(attrResIdName,
				getResTypeName(Attr), context.getPackageName());
		if (resId == 0)
			throw new RuntimeException("app exception,this error is resId = 0");

		return resId;
	}

	// 返回ID文件的资源id
	public static int getId(Context context, String idResIdName) {
		// Looks up ids of type "id", such as view ids, by their name.
		int resId = context.getResources().getIdentifier(idResIdName,
				getResTypeName(Id), context.getPackageName());
		if (resId == 0)
			throw new RuntimeException("app exception,this error is resId = 0");

		return resId;
	}

	// 返回Drawable文件的资源id
	public static int getDrawableId(Context context, String drawableResIdName) {
		int resId = context.getResources().getIdentifier(drawableResIdName,
				getResTypeName(Drawable), context.getPackageName());
		if (resId == 0)
			throw new RuntimeException("app exception,this error is resId = 0");

		return resId;
	}

	// 返回资源类型名称
	private static String getResTypeName(int resType) {
		String strTypeName;
		// Each case maps one public code to its type string; the case labels are the int
		// constants, so case String means code 1.
		switch (resType) {
		case Layout:
			strTypeName = sLayout;
			break;
		case String:
			strTypeName = sString;
			break;
		case Raw:
			strTypeName = sRaw;
			break;
		case Color:
			strTypeName = sColor;
			break;
		case Style:
			strTypeName = sStyle;
			break;
		case Dimen:
			strTypeName = sDimen;
			break;
		case Xml:
			strTypeName = sXml;
			break;
		case Attr:
			strTypeName = sAttr;
			break;
		case Id:
			strTypeName = sId;
			break;
		case Drawable:
			strTypeName = sDrawable;
			break;
		case Anim:
			strTypeName = sAnim;
			break;
		default:
			// Any code without a case, such as a negative one, ends here, so the public getters
			// never pass an unknown type to getIdentifier.
			throw new RuntimeException("ResType资源类型不正确,");
		}
		return strTypeName;
	}
}
