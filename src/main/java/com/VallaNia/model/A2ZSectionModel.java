/*
 * Built once and read through getters only. The constructor stores the caller's list itself rather
 * than a copy, so changes to that list change the section. The layout type picks either a
 * horizontal row or a grid for the items.
 */
package com.VallaNia.model;

import com.VallaNia.util.RecyclerViewType;

import java.util.ArrayList;

/**
 * One section of the A-Z services screen: its label, its items and how they are laid out.
 */
public class A2ZSectionModel {

    private String sectionLabel;
    private ArrayList<ItemDetails> itemArrayList;
    private RecyclerViewType recyclerViewType;

    public A2ZSectionModel(String sectionLabel, ArrayList<ItemDetails> itemArrayList, RecyclerViewType recyclerViewType) {
        this.sectionLabel = sectionLabel;
        this.itemArrayList = itemArrayList;
        this.recyclerViewType = recyclerViewType;
    }

    public String getSectionLabel() {
        return sectionLabel;
    }

    public ArrayList<ItemDetails> getItemArrayList() {
        return itemArrayList;
    }

    public RecyclerViewType getRecyclerViewType() {
        return recyclerViewType;
    }
}
