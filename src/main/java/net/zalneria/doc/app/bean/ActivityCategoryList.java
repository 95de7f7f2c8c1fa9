/*
 * Serializable holder for the category list plus the index of the current category in it.
 */
package net.zalneria.doc.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动分类列表, selected 为当前分类的下标
 */
public class ActivityCategoryList implements Serializable {
	public int selected;
	private List<ActivityCategory> activityCategoryList = new ArrayList<ActivityCategory>();

	/**
	 * Live list, not a copy.
	 */
	public List<ActivityCategory> getActivityCategoryList() {
		return activityCategoryList;
	}
}
