/*
 * Process-wide singleton that holds a context and a map of FragmentModel entries keyed by string,
 * plus the name constants used as keys. getInstance creates the instance lazily and returns the
 * same one afterwards, while getNewInstance replaces it with a fresh, empty one. Both are
 * synchronized on the class, so concurrent callers cannot create two instances at once. In the
 * code shown here the map is only ever cleared, through ClearMap.
 */
package com.zalvolor.lovefamily.fragment.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FragmentControlCenter {

    private Context mContext;
    private Map<String, FragmentModel> mFragmentModelMaps = new HashMap<>();

    /**
     * The static reference keeps the first context it was given until getNewInstance replaces it.
     */
    private static FragmentControlCenter instance;
    public static synchronized FragmentControlCenter getInstance(Context context) {
        // The context passed on later calls is ignored once an instance exists.
        if (instance == null) {
            instance = new FragmentControlCenter(context);
        }
        return instance;
    }
    /**
     * 获取新的实例
     *
     * @param context
     * @return
     */
    public static synchronized FragmentControlCenter getNewInstance(
            Context context) {
        // The previous instance and its map are dropped here, but callers holding the old
        // reference still use the old one.
        instance = new FragmentControlCenter(context);
        return instance;
    }
    private FragmentControlCenter(Context context) {
        mContext = context;
    }

    /**
     * Empties the map but keeps the instance and its context.
     */
    public void ClearMap() {
        mFragmentModelMaps.clear();
    }



    /**
     * Fragment 名称常量
     */
    public static class FragmentBuilder {
        public static final String MINE = "MINE";   //我的界面Fragment
        public static final String MYNEED = "MYNEED";   //我的需求Fragment
        public static final String RENT = "RENT";
        public static final String TRADE = "TRADE";
        public static final String ZFANG = "ZFANG";
        public static final String HOUSEINFO = "HOUSEINFO";
        public static final String CARDINFO = "CARDINFO";
        public static final String LEASE = "LEASE";
        public static final String LEASEINFO = "LEASEINFO";
        public static final String LEASEPHOTO = "LEASEPHOTO";
        public static final String SELECTPRO = "SELECTPRO";
        public static final String CHECKORDER = "CHECKORDER";
        public static final String ACCOUNTDETAIL = "ACCOUNTDETAIL";
        public static final String BALETU = "BALETU";
        public static final String ACCOUNTPHONE = "ACCOUNTPHONE";
        public static final String ORDERPAY = "ORDERPAY";
        public static final String ROUTE_MAP = "ROUTE_MAP";
    }
}
