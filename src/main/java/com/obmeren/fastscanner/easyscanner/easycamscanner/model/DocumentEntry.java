package com.obmeren.fastscanner.easyscanner.easycamscanner.model;

/**
 * Holder for one listed document. The path is fixed at construction; name, thumbnail, page count
 * and selection can change.
 */
public class DocumentEntry {
	String thumbnail;
	String name;
	String path;
	boolean selected;
	int pageCount;
	
	/**
	 * Argument order differs from field order: name, path, pageCount, thumbnail, selected.
	 */
	public DocumentEntry(String name, String path, int pageCount, String thumbnail, boolean selected) {
		this.name = name;
		this.path = path;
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
	public String getPath() {
		return path;
	}
	public boolean isSelected() {
		return selected;
	}
}
