/*
 * Request envelope: a Head holding user, device ID and version, plus a body kept as a string.
 * RestClient serializes it through JSONUtil's Jackson mapper, so the JSON keys come from the
 * getters under the mapper's naming strategy.
 */
package br.inf.intelidata.unicloudsmart.sync.app;

public class RequestREST {
	private Head head;
	private String body;
	
	public RequestREST(){
	}
	
	public RequestREST(String usuario,
					   String deviceID,
					   String versao){
		this.setHead(new Head(usuario, deviceID, versao));
	}
	
	public RequestREST(String usuario,
					   String deviceID,
					   String versao,
					   Object body){
		this.setHead(new Head(usuario, deviceID, versao));
		this.setBody(body);
	}	
		
	public Head getHead() {
		return head;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public String getBody() {
		return body;
	}

	/**
	 * Stores body.toString(). A JSONObject body therefore goes out as a JSON string containing its
	 * text, not as a nested object. A null argument leaves any earlier body in place.
	 */
	public void setBody(Object body) {
		if(body != null){
			this.body = body.toString();
		}
	}	
	
	//inner classes
	public class Head{
		private String usuario;
		private String deviceID;
		private String versao;
		
		public Head(){
		}
		
		public Head(String usuario,
				    String deviceID,
				    String versao){
			this.usuario = usuario;
			this.deviceID = deviceID;
			this.versao = versao;
		}
		
		public String getUsuario() {
			return usuario;
		}
		public void setUsuario(String usuario) {
			this.usuario = usuario;
		}
		public String getDeviceID() {
			return deviceID;
		}
		public void setDeviceID(String deviceID) {
			this.deviceID = deviceID;
		}
		public String getVersao() {
			return versao;
		}
		public void setVersao(String versao) {
			this.versao = versao;
		}
		
	}
}
