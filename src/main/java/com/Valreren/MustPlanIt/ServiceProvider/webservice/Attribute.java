/*
 * Holds two lists of UploadMediaAttribute, arrListParam and arrListFile, for Jackson to bind.
 * Unknown JSON keys are skipped when reading, and a null list is left out when writing.
 */
package com.Valreren.MustPlanIt.ServiceProvider.webservice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Attribute {

	public ArrayList<UploadMediaAttribute> getArrListParam() {
		return arrListParam;
	}

	public void setArrListParam(ArrayList<UploadMediaAttribute> arrListParam) {
		this.arrListParam = arrListParam;
	}

	public ArrayList<UploadMediaAttribute> getArrListFile() {
		return arrListFile;
	}

	public void setArrListFile(ArrayList<UploadMediaAttribute> arrListFile) {
		this.arrListFile = arrListFile;
	}

	private ArrayList<UploadMediaAttribute> arrListParam;
	private ArrayList<UploadMediaAttribute> arrListFile;

}
