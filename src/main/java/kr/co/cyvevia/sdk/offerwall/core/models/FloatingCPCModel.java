package kr.co.cyvevia.sdk.offerwall.core.models;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** Holds the CPC ad that the floating screen shows. */
public class FloatingCPCModel extends ViewModel {
    private final MutableLiveData<AdItem> adItem = new MutableLiveData<>();

    public MutableLiveData<AdItem> getAdItem() {
        return adItem;
    }
}
