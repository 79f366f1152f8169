package com.lorsaren.view;

/**
 * Has no methods. An instance is stored through AbstractView.setCallback.
 */
public interface ViewCallback
{
}
