package com.bradevik.agency.adapter;

import android.content.Context;

import com.bradevik.agency.config.bean.Bank;

import java.util.List;

/**
 * One row per bank, province or city, showing its name.
 */
public class BankAdapter extends NameListAdapter<Bank> {

    public BankAdapter(Context context, List<Bank> items) {
        super(context, items);
    }

    @Override
    protected String nameOf(Bank item) {
        return item.getName();
    }
}
