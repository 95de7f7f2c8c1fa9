/*
 * Serializable three-level filter tree: each category holds groups, each group holds condition
 * items, and each item lists its choosable values, with the chosen index stored on the item.
 */
package net.zalneria.doc.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动分类及其筛选条件: Condition1 分组, Condition2 条件项, Condition3 可选值
 */
public class ActivityCategory implements Serializable {
	private List<Condition1> cond1Lst = new ArrayList<Condition1>();

	/**
	 * Returns the live list, so callers fill and change it in place.
	 */
	public List<Condition1> getCond1Lst() {
		return cond1Lst;
	}

	public static class Condition1 implements Serializable {
		public String name;
		/** 2 表示按 Condition2 逐项选择 */
		public int optType;
		public List<Condition2> cond2Lst = new ArrayList<Condition2>();
	}

	public static class Condition2 implements Serializable {
		public String name;
		/** 选中的 cond3Lst 下标 */
		public int selected;
		public List<Condition3> cond3Lst = new ArrayList<Condition3>();
	}

	public static class Condition3 implements Serializable {
		public String name;
	}
}
