/*
 * Opens the app's internal database through AbDBHelper, under a fixed file name and version, with
 * one table per listed bean class, from areas and exam papers to users and articles.
 */
package com.elladex.zgklt.db;

import android.content.Context;

import com.elladex.base.db.orm.AbDBHelper;
import com.elladex.zgklt.bean.Area;
import com.elladex.zgklt.bean.Coupon;
import com.elladex.zgklt.bean.ErrExampaper;
import com.elladex.zgklt.bean.Exampaper;
import com.elladex.zgklt.bean.Project;
import com.elladex.zgklt.bean.PushMessage;
import com.elladex.zgklt.bean.Subject;
import com.elladex.zgklt.bean.TePaper;
import com.elladex.zgklt.bean.TempTePaper;
import com.elladex.zgklt.bean.TestPaper;
import com.elladex.zgklt.bean.TikuVersion;
import com.elladex.zgklt.bean.User;
import com.elladex.zgklt.bean.WenZhang;
import com.elladex.zgklt.bean.YanZheng;

/**
 * 数据库助手类
 *
 */
public class DBInsideHelper extends AbDBHelper {
	// 数据库名
	private static final String DBNAME = "andbasedemo.db";
	// 版本
	private static final int DBVERSION = 7;
	// 表对象
	private static final Class<?>[] clazz = { Area.class,Exampaper.class, ErrExampaper.class,
		Project.class, Subject.class, TestPaper.class,TempTePaper.class,TePaper.class,PushMessage.class
		,Coupon.class,TikuVersion.class,User.class,YanZheng.class,WenZhang.class
	};
	
	/**
	 * Passes null in the third slot along with the name, version 7 and the bean classes, so adding
	 * a table means extending clazz here.
	 */
	public DBInsideHelper(Context context) {
		super(context, DBNAME, null, DBVERSION, clazz);
	}  
}
