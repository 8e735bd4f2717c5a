/*
 * Callback that passes the position of a house picture to delete.
 */
package com.zalvolor.lovefamily.listener;

public interface DeleteHousePicListener {
    void onHousePicDelete(int position);
}
