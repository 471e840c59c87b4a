/*
 * Converts between Java objects, org.json trees and Jackson text, and packs or unpacks one JSON
 * object inside a zip archive. Every object conversion goes through the single ObjectMapper
 * configured in the static block. Jackson writes an object to a string and org.json parses that
 * string, or the reverse. The zip helpers work on raw bytes: one writes a JSONObject as a single
 * entry to a caller's stream, and the other reads every entry of an archive, optionally given as
 * Base64 text, and joins them before parsing.
 */
package br.inf.intelidata.unicloudsmart.sync.app;

import android.util.Base64;

import br.inf.intelidata.unicloud.r2d2rest.pojo.CustomPropertyNamingStrategy;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
	/**
	 * Configured once when the class loads and shared by every method; getObjectMapper hands it
	 * out so callers serialize with the same naming strategy and features.
	 */
	private static ObjectMapper objectMapper;
	
	static {
		// INDENT_OUTPUT pretty-prints the text. ACCEPT_SINGLE_VALUE_AS_ARRAY lets a lone value
		// fill a collection, so "x": 5 read into a List field gives [5].
		objectMapper = new ObjectMapper()
		.enable(SerializationFeature.INDENT_OUTPUT)
		.setPropertyNamingStrategy(new CustomPropertyNamingStrategy())
		.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY,  true);
	}

	public static ObjectMapper getObjectMapper() {
		return objectMapper;
	}	
	
	/**
	 * Round-trips through text: Jackson writes the object and org.json parses the result. An
	 * object that serializes to a JSON array, such as a List, makes JSONObject throw
	 * JSONException.
	 */
	public static JSONObject getJSONObject(Object object) throws JsonProcessingException, JSONException {
		 
		 return new JSONObject(objectMapper.writeValueAsString(object));
	}	
	
	public static JSONArray getJSONArray(Object object) throws JsonProcessingException, JSONException {
		 
		 return new JSONArray(objectMapper.writeValueAsString(object));
	}
	
	/**
	 * Each element must be a JSON object, because getJSONObject(i) throws JSONException otherwise.
	 * Each element is mapped separately through getObject. A null array gives an empty ArrayList
	 * instead of an exception.
	 */
	public static <E> Collection<E> getJSONArrayToObject(JSONArray jsonArray, Class<E> elementClass) throws JsonParseException, 
																										    JsonMappingException, 
																										    IOException,
																										    JSONException{
		Collection<E> array = new ArrayList<E>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				array.add(getObject(jsonObject.toString(), elementClass));
			}
			return array;
		}else{
			return array;
		}
	}
	
	
	public static <E> E getObject(JSONObject jsonObject, Class<E> elementClass) throws JsonParseException, 
																					    JsonMappingException, 
																					    IOException{
		return getObject(jsonObject.toString(), elementClass);
	}
	
	public static <E> E getObject(String jsonString, Class<E> elementClass) throws JsonParseException, 
																				   JsonMappingException, 
																				   IOException{
		return objectMapper.readValue(jsonString, elementClass);
	}	
	
	public static <E> List<E> getObjectCollection(JSONArray jsonArray, Class<E> elementClass) throws JsonParseException, 
																									 JsonMappingException, 
																									 IOException {
		return getObjectCollection(jsonArray.toString(), elementClass);
	}
	
	/**
	 * The collection type built by the type factory makes Jackson create E instances for the
	 * elements instead of generic maps.
	 */
	@SuppressWarnings("unchecked")
	public static <E> List<E> getObjectCollection(String jsonString, Class<E> elementClass) throws JsonParseException, 
																								    JsonMappingException, 
																								    IOException {
		
		return objectMapper.readValue(jsonString, objectMapper.getTypeFactory().constructCollectionType(List.class, elementClass));						
	}
	
	/**
	 * Writes the JSON text as the only entry, named "arquivo.json", sized to the encoded byte
	 * count. getBytes uses the platform default charset. Closing the ZipOutputStream finishes the
	 * archive and also closes out.
	 */
	public static void getZippedFileFromJSONObject(JSONObject jsonObject, OutputStream out) throws IOException {
		 byte[] bytes = jsonObject.toString().getBytes();	     
		 ZipOutputStream zos = new ZipOutputStream(out);			    
		 ZipEntry ze = new ZipEntry("arquivo.json");
		 ze.setSize(bytes.length);
		 zos.putNextEntry(ze);
		 zos.write(bytes);
		 zos.closeEntry();
		 zos.close();
	}
	
	public static JSONObject getJSONObjectFromZippedFile(String base64) throws IOException, JSONException {

		 // Decodes with Base64.DEFAULT, then reads the bytes as a zip archive.
		 byte[] input = Base64.decode(base64, Base64.DEFAULT);
		 
		 return getJSONObjectFromZippedFile(new ByteArrayInputStream(input));
	}

	
	/**
	 * Reads each entry in 2048-byte chunks until read returns -1 at the end of that entry, then
	 * appends its text in the default charset. Two entries give their texts joined end to end. An
	 * archive with no entries leaves content empty, which JSONObject rejects with JSONException.
	 */
	public static JSONObject getJSONObjectFromZippedFile(InputStream inputStream) throws IOException, JSONException {

		 int size;
		 byte[] buffer = new byte[2048];
		 
		 ZipInputStream zis = new ZipInputStream(inputStream);			 
		 
		 StringBuilder content = new StringBuilder();
		 		 
		 while (zis.getNextEntry() != null) {
			 ByteArrayOutputStream out = new ByteArrayOutputStream();
			 while (true) {
				 size = zis.read(buffer, 0, buffer.length);
			     if (size == -1)
			         break;
			     out.write(buffer, 0, size);
			 }
			 content.append(out.toString());
			 out.close();
		 }			    
			    
		 zis.closeEntry();			    
		 
		return new JSONObject(content.toString());
	}

}
