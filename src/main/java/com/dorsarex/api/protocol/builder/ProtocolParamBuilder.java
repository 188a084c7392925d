/*
 * Contract for an object that holds one API request with its properties, lists the readers whose
 * values become protocol parameters, and checks the request before it is used.
 */
package com.dorsarex.api.protocol.builder;

import com.dorsarex.api.entity.ApiRequest;
import com.dorsarex.api.entity.ApiRequestProp;
import com.dorsarex.api.protocol.ValidateResult;
import com.dorsarex.api.protocol.reader.ParamReader;

import java.util.List;

public interface ProtocolParamBuilder {

    public ApiRequest getApiRequest();

    public ApiRequestProp getApiRequestProp();

    public List<ParamReader> buildProtocolParams();

    public ValidateResult validate();
}
