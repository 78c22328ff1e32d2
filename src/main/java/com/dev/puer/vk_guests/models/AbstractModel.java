package com.dev.puer.vk_guests.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the PR history list with its child rows.
 */
public class AbstractModel {

    private List<Object> children = new ArrayList<>();

    public List<Object> getChildren() {
        return children;
    }

    public void setChildren(List<Object> children) {
        this.children = children;
    }

}
