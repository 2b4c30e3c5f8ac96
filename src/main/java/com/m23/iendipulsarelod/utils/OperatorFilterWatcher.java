/*
 * Holds an operator list and a listener for a text field, and offers a static prefix match that
 * picks the operators a typed number belongs to.
 */
package com.m23.iendipulsarelod.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.m23.iendipulsarelod.models.objects.OperatorModel;

import java.util.ArrayList;

/**
 * Watcher of the number field of PhoneNumberFragment; filterOperators gives the operators whose
 * prefixes the number starts with.
 */
public final class OperatorFilterWatcher implements TextWatcher {
    public interface Listener {
    }

    public final ArrayList<OperatorModel> operators;
    public final Listener listener;

    public OperatorFilterWatcher(ArrayList<OperatorModel> operators, Listener listener) {
        this.operators = operators;
        this.listener = listener;
    }

    /**
     * Each operator is added once, at its first matching prefix, and the result keeps the input
     * order; "08123" matches an operator with prefixes ["0812", "0813"] once, while "" matches
     * only where a prefix is empty.
     */
    public static ArrayList<OperatorModel> filterOperators(String number, ArrayList<OperatorModel> operators) {
        ArrayList<OperatorModel> result = new ArrayList<>();
        for (OperatorModel operator : operators) {
            for (String prefix : operator.getPrefix()) {
                if (number.startsWith(prefix)) {
                    result.add(operator);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
