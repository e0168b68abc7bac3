/*
 * Categories from ClientCategories, starting as an empty list that parse fills.
 */
package com.lorvetra.valenciaentumano.app.ws.result;

import com.lorvetra.valenciaentumano.content.model.Category;

import java.util.ArrayList;
import java.util.List;

public class ResultCategories extends Result {
	public List<Category> categories = new ArrayList<Category>();
}
