package br.inf.intelidata.unicloud.r2d2rest.pojo;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;

/**
 * Naming strategy of the app's ObjectMapper (JSONUtil). It overrides nothing, so JSON keys are the
 * bean property names, as in every key the app handles.
 */
public class CustomPropertyNamingStrategy extends PropertyNamingStrategy {

	private static final long serialVersionUID = 1L;
}
