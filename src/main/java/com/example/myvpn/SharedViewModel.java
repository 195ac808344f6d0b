package com.example.myvpn;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds LiveData values shared between screens. The setters use setValue, so they must be called
 * on the main thread.
 */
public class SharedViewModel extends ViewModel {
    private final MutableLiveData<Boolean> dialogResult = new MutableLiveData<>();
    private MutableLiveData<String> text = new MutableLiveData<>();
    private MutableLiveData<String> data = new MutableLiveData<>();
    private MutableLiveData<Integer> value = new MutableLiveData<>();
    private MutableLiveData<String> selectedCardId = new MutableLiveData<>();

    public void setDialogResult(boolean result) {
        dialogResult.setValue(result);
    }

    public LiveData<Boolean> getDialogResult() {
        return dialogResult;
    }
    public void selectCardId(String cardId) {
        selectedCardId.setValue(cardId);
    }

    public LiveData<String> getSelectedCardId() {
        return selectedCardId;
    }

    // LiveData برای String
    public LiveData<String> getText() {
        return text; // به عنوان LiveData فقط قابل خواندن
    }

    public void setText(String input) {
        text.setValue(input); // هر setText می فرستد و observer updated می شود
    }

    // LiveData برای String دیگر (data)
    public LiveData<String> getData() {
        return data; // به عنوان LiveData فقط قابل خواندن
    }

    public void updateData(String input) {
        data.setValue(input); // تغییر داده
    }

    // LiveData برای Integer (value)
    public LiveData<Integer> getValue() {
        return value; // به عنوان LiveData فقط قابل خواندن
    }

    /**
     * The int is boxed to Integer for the LiveData.
     */
    public void setValue(int input) {
        value.setValue(input); // تغییر هر مقدار باعث update می شود
    }

    // مقداردهی اولیه
    public SharedViewModel() {
        // value starts at 1, so its observers are called at once. The other fields have no value
        // until first set, so their observers are not called before then.
        value.setValue(1); // مقدار اولیه
    }
}
