/*
 * Loads one private key and its certificate from a keystore named by system properties. It signs
 * bytes with SHA256withRSA into Base64 and checks such a signature against the certificate's
 * public key.
 */
package nortebex.business.imp;

import java.io.File;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

/**
 * Segell SHA256withRSA, en Base64, amb la clau dels settings ajg.segell.*.
 */
public class ClsSegell {

	private final PrivateKey clau;
	private final X509Certificate certificat;

	public ClsSegell() throws Exception {
		// If ajg.segell.password is unset, getProperty gives null and this line throws
		// NullPointerException.
		char[] contrasenya = System.getProperty("ajg.segell.password").toCharArray();
		// This KeyStore.getInstance overload works out the keystore type from the file itself.
		KeyStore magatzem = KeyStore.getInstance(new File(System.getProperty("ajg.segell.keystore")), contrasenya);
		String alies = System.getProperty("ajg.segell.alias");
		clau = (PrivateKey) magatzem.getKey(alies, contrasenya);
		certificat = (X509Certificate) magatzem.getCertificate(alies);
	}

	public String segellar(byte[] contingut) throws Exception {
		Signature signatura = Signature.getInstance("SHA256withRSA");
		signatura.initSign(clau);
		signatura.update(contingut);
		return Base64.getEncoder().encodeToString(signatura.sign());
	}

	public boolean verificar(byte[] contingut, String segell) throws Exception {
		Signature signatura = Signature.getInstance("SHA256withRSA");
		signatura.initVerify(certificat);
		signatura.update(contingut);
		// A segell that is not valid Base64 makes decode throw IllegalArgumentException instead of
		// returning false.
		return signatura.verify(Base64.getDecoder().decode(segell));
	}

	/**
	 * Callers store this certificate expiry as DATA_CADUCITAT.
	 */
	public Date getCaducitat() {
		return certificat.getNotAfter();
	}
}
