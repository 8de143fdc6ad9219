package com.cynelix.emobile.pojo.charges;

import com.cynelix.emobile.pojo.SaveResponse2;

/**
 * Answer to saving ICD/CPT favourites: a status and a boolean response.
 */
public class SaveFavoriteResponse extends SaveResponse2 {
}
