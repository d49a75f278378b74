/*
 * Data holder mirroring the JSON sample in the class comment: status flags and ids around a Result
 * that carries a BaseResponse with a list of ResGetHXSHTerminalList entries. It has no logic; each
 * field has a plain getter and setter.
 */
package com.dralanix.network.base;

import com.dralanix.network.model.ResGetHXSHTerminalList;

import java.util.List;

public class BaseTerminal {


    /**
     * AsyncState : string
     * CreationOptions : 0
     * Exception : {}
     * Id : 0
     * IsCanceled : true
     * IsCompleted : true
     * IsFaulted : true
     * Result : {"StatusCode":0,"Success":true,"Message":"string","Content":[{"saasId":"string","saasKey":"string","saasSecret":"string"}]}
     * Status : 0
     */

    private Object AsyncState;
    /**
     * Field names are capitalized to match the JSON keys; Gson binds fields, not accessors, so
     * renaming a field changes the key it reads.
     */
    private int CreationOptions;
    /**
     * Like AsyncState, typed as Object, so Gson fills it with whatever generic structure the JSON
     * holds, such as a map for an object.
     */
    private Object Exception;
    private int Id;
    private boolean IsCanceled;
    private boolean IsCompleted;
    private boolean IsFaulted;
    /**
     * The payload; per the sample, its Content holds entries with saasId, saasKey and saasSecret.
     */
    private BaseResponse<List<ResGetHXSHTerminalList>> Result;
    private int Status;

    public Object getAsyncState() {
        return AsyncState;
    }

    public void setAsyncState(Object AsyncState) {
        this.AsyncState = AsyncState;
    }

    public int getCreationOptions() {
        return CreationOptions;
    }

    public void setCreationOptions(int CreationOptions) {
        this.CreationOptions = CreationOptions;
    }

    public Object getException() {
        return Exception;
    }

    public void setException(Object Exception) {
        this.Exception = Exception;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public boolean isCanceled() {
        return IsCanceled;
    }

    public void setCanceled(boolean IsCanceled) {
        this.IsCanceled = IsCanceled;
    }

    public boolean isCompleted() {
        return IsCompleted;
    }

    public void setCompleted(boolean IsCompleted) {
        this.IsCompleted = IsCompleted;
    }

    public boolean isFaulted() {
        return IsFaulted;
    }

    public void setFaulted(boolean IsFaulted) {
        this.IsFaulted = IsFaulted;
    }

    public BaseResponse<List<ResGetHXSHTerminalList>> getResult() {
        return Result;
    }

    public void setResult(BaseResponse<List<ResGetHXSHTerminalList>> Result) {
        this.Result = Result;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }


}
