/*
 * Plain pair of a category id and a category name, both strings, set and read with no checks.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812;

public class Category {
	private String category_id;
	private String category_name;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
}
