/*
 * Holds one check project on top of SCBaseModel: an id, a second-level id, a code, a name, an
 * avatar and a list of SCCheckClassNameModel entries. It can be built empty, from an id, from the
 * five scalar values, or from those values plus the list. Every value is then reached through a
 * plain getter and setter.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

public class SCCheckProjectNameModel extends SCBaseModel{
    private Long id;
    private String checkSecondId;
    private String code;
    private String projectName;
    private String avatar;

    /**
     * Returns the stored list reference directly, so edits a caller makes to it change this model.
     * The list is null when no constructor or setter supplied one.
     */
    public List<SCCheckClassNameModel> getCheckIndexDTOs() {
        return checkIndexDTOs;
    }

    public void setCheckIndexDTOs(List<SCCheckClassNameModel> checkIndexDTOs) {
        this.checkIndexDTOs = checkIndexDTOs;
    }

    /**
     * Declared after its accessors, but it is an ordinary instance field like the others.
     */
    private List<SCCheckClassNameModel> checkIndexDTOs;

    public SCCheckProjectNameModel() {

    }

    public SCCheckProjectNameModel(Long id) {

        this.id = id;
    }

    /**
     * Leaves checkIndexDTOs null. Use the six-argument constructor or setCheckIndexDTOs when the
     * list is needed.
     */
    public SCCheckProjectNameModel(Long id, String checkSecondId, String code, String projectName, String avatar) {

        this.id = id;
        this.checkSecondId = checkSecondId;
        this.code = code;
        this.projectName = projectName;
        this.avatar = avatar;
    }

    /**
     * Stores the given list reference as-is, so the caller and this model share one list.
     */
    public SCCheckProjectNameModel(Long id, String checkSecondId, String code, String projectName, String avatar, List<SCCheckClassNameModel> checkIndexDTOs) {
        this.id = id;
        this.checkSecondId = checkSecondId;
        this.code = code;
        this.projectName = projectName;
        this.avatar = avatar;
        this.checkIndexDTOs = checkIndexDTOs;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCheckSecondId() {
        return checkSecondId;
    }

    public void setCheckSecondId(String checkSecondId) {
        this.checkSecondId = checkSecondId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
