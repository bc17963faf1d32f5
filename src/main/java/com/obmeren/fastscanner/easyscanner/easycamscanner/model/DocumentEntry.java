package com.obmeren.fastscanner.easyscanner.easycamscanner.model;

/**
 * Holder for one listed document. The date is fixed at construction; name, thumbnail, page count
 * and selection can change.
 */
public class DocumentEntry {
	String thumbnail;
	String name;
	String date;
	boolean selected;
	int pageCount;
	
	/**
	 * Argument order differs from field order: name, date, pageCount, thumbnail, selected.
	 */
	public DocumentEntry(String name, String date, int pageCount, String thumbnail, boolean selected) {
		this.name = name;
		this.date = date;
		this.pageCount = pageCount;
		this.thumbnail = thumbnail;
		this.selected = selected;
	}
	
	public String getThumbnail() {
		return thumbnail;
	}
	public void setPageCount(int count) {
		pageCount = count;
	}
	public void setThumbnail(String str) {
		thumbnail = str;
	}
	public void setSelected(boolean flag) {
		selected = flag;
	}
	public int getPageCount() {
		return pageCount;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public String getDate() {
		return date;
	}
	public boolean isSelected() {
		return selected;
	}
}
