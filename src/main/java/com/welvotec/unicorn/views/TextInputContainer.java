package com.welvotec.unicorn.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.welvotec.unicorn.validators.Validator;

/**
 * A TextInputLayout that checks its text with a Validator and shows the validator's message as
 * its error.
 */
public class TextInputContainer extends TextInputLayout {

    private Validator<? super String> validator;
    /**
     * Set once the watcher is added, so repeated setValidator calls add no second watcher.
     */
    private boolean validatesAsTyped;

    public TextInputContainer(Context context) {
        super(context);
    }

    public TextInputContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Validator<? super String> getValidator() {
        return validator;
    }

    /**
     * The watcher reads this field on each change, so a new validator applies from the next edit.
     */
    public void setValidator(Validator<? super String> validator) {
        this.validator = validator;
        EditText editText = getEditText();
        // With no EditText yet, no watcher is added; a later call made once the EditText is there
        // adds it.
        if (editText != null && !validatesAsTyped) {
            validatesAsTyped = true;
            editText.addTextChangedListener(new ValidatingWatcher());
        }
    }

    /** Shows the validator's message as the user types, and takes it away once the text passes. */
    private class ValidatingWatcher implements TextWatcher {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override public void afterTextChanged(Editable s) {
            try {
                // clearErrors runs only when validate returns, that is, when the text passed or
                // there is no validator.
                validate(true);
                clearErrors();
            } catch (Exception ignored) {
                // the message stays on the container
            }
        }
    }

    public String getStringValue() {
        EditText editText = getEditText();
        // Without an EditText this returns an empty value rather than null.
        return editText == null ? "" : editText.getText().toString();
    }

    public void clearErrors() {
        // Disabling the error also drops the space TextInputLayout keeps for it.
        setError(null);
        setErrorEnabled(false);
    }

    /**
     * Throws the validator's exception when the text fails; with showError the message is also
     * shown on this container.
     */
    public void validate(boolean showError) {
        // With no validator, any text passes.
        if (validator == null) {
            return;
        }
        try {
            validator.validate(getStringValue());
        } catch (Exception e) {
            if (showError) {
                setErrorEnabled(true);
                setError(e.getMessage());
            }
            // Rethrown even after the message is shown, so callers can stop on the failure.
            throw e;
        }
    }

    public void showPlainPasswordByDefault() {
        EditText editText = getEditText();
        if (editText != null) {
            // A null transformation shows the characters as typed instead of masking them.
            editText.setTransformationMethod(null);
        }
    }
}
