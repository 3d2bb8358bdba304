/*
 * Pairs a verification processor with the signed data it checks, given as bytes or as a URI.
 */
package pl.com.galmelix.crypto.library.simple;

class SignedDataWrapper
{
  /**
   * Each constructor sets only one of data and uri, so the other stays null.
   */
  byte[] data = null;
  String uri = null;
  final VerificationProcessor processor;

  SignedDataWrapper(VerificationProcessor processor, byte[] data)
  {
  	this.processor = processor;
  	this.data = data;
  }

  SignedDataWrapper(VerificationProcessor processor, String uri) {
  	this.processor = processor;
  	this.uri = uri;
   }
}
