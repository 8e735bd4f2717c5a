package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;

/**
 * One photo of a house: its server id (photo_id, sent to delPhoto), the server URL (or a local
 * file path for a photo just taken), the medium size URL, and whether the photo grid shows its
 * delete icon.
 */
public class AgencyHousePic implements Serializable {
    private static final long serialVersionUID = 1L;
    private String photo_id;
    private String photo_url;
    private String m_photo_url;
    private boolean deleteShow;

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getM_photo_url() {
        return m_photo_url;
    }

    public void setM_photo_url(String m_photo_url) {
        this.m_photo_url = m_photo_url;
    }

    public boolean isDeleteShow() {
        return deleteShow;
    }

    public void setDeleteShow(boolean deleteShow) {
        this.deleteShow = deleteShow;
    }
}
