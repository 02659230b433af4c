package com.renrelix.whatsappImages.databases;

/**
 * One row of the opened_images table: the name of an image the user has opened.
 */
public class OpenedImages {

	/**
	 * This stays 0 until set. MainActivity fills only the name before inserting.
	 */
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
