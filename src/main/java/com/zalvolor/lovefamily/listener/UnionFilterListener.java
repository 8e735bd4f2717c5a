/*
 * Area, rent and more filter callbacks, each taking two sub-category strings; area adds a block id
 * and more adds a sort value.
 */
package com.zalvolor.lovefamily.listener;

public interface UnionFilterListener {
    void areaFilter(String subCateOne, String subCateTwo,String blockId);
    void rentFilter(String subCateOne, String subCateTwo);
    void moreFilter(String subCateOne, String subCateTwo,String sort);
}
