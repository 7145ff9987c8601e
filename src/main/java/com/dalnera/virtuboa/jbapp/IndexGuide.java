/*
 * Guide page that Start opens when the guide flag for the current app_name is not set: it supplies
 * four full-screen images and a fixed background color, and names Index as the page that follows.
 */
package com.dalnera.virtuboa.jbapp;

import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.page.GuidePage;

import java.util.ArrayList;

public class IndexGuide extends GuidePage {

  @Override
  public ArrayList<String> guidePages() {
    final ArrayList<String> pages = new ArrayList<String>();
    pages.add("res://j1.png");
    pages.add("res://j2.png");
    pages.add("res://j3.png");
    pages.add("res://j4.png");
    return pages;
  }

  @Override
  public int dimension() {
    return -1;
  }

  @Override
  public Schema.Uri indexPage() {
    return Schema.parse("page://com.dalnera.virtuboa.jbapp.Index");
  }

  @Override
  public int exitTransition() {
    // Exit reuses the parent's enter transition value.
    return super.enterTransition();
  }

  @Override
  public int backgroundColor() {
    return 0xffffcc66;
  }
}
