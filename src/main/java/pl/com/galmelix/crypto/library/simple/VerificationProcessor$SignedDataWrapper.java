package pl.com.galmelix.crypto.library.simple;

class VerificationProcessor$SignedDataWrapper
{
  byte[] data = null;
  String uri = null;
  final VerificationProcessor processor;

  VerificationProcessor$SignedDataWrapper(VerificationProcessor processor, byte[] data)
  {
  	this.processor = processor;
  	this.data = data;
  }

  VerificationProcessor$SignedDataWrapper(VerificationProcessor processor, String uri) {
  	this.processor = processor;
  	this.uri = uri;
   }
}
