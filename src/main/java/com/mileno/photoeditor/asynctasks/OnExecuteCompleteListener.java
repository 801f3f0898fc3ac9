/*
 * Generic callback that receives a background task's result when it finishes.
 */
package com.mileno.photoeditor.asynctasks;

public interface OnExecuteCompleteListener<T> {
    void onExecuted(T data);
}
