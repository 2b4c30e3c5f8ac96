/*
 * A plain holder shared by a transaction screen's steps. nomor is LiveData that starts as an empty
 * string. The range ends and targets are plain fields, so changing them notifies no one.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

/**
 * Shared state of a transaction screen: the destination number typed by the user and, for
 * vouchers, the serial range or the list of target numbers.
 */
public class TransactionViewModel extends ViewModel {
    public MutableLiveData<String> nomor = new MutableLiveData<>("");
    public String startNumber;
    public String endNumber;
    public ArrayList<String> targets = new ArrayList<>();
}
