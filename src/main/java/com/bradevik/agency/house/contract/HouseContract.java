/*
 * Groups the house screen's contracts: the submit operation for the model-layer object, a
 * destroyable marker for the presenter, and the view type.
 */
package com.bradevik.agency.house.contract;

import com.bradevik.agency.mine.view.Destroyable;
import com.bradevik.agency.mine.view.Detachable;
import com.bradevik.agency.mine.view.MvpView;

public interface HouseContract {
    interface HousePresenterContract extends Detachable {
        void submit();
    }

    interface HouseViewContract extends Destroyable {
    }

    interface HouseView extends MvpView<HouseViewContract> {

    }
}
