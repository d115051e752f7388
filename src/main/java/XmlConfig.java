import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Use this Class to read-write-modify XML configuration files
 */
public final class XmlConfig {
	
	/**
	 * Holds the result of the last read or query.
	 */
	private String value;
 	private String text;
 	/**
 	 * Result of the last queryFileLines call.
 	 */
 	private String[] values;
 	/**
 	 * Result of the last evaluateXPathLines call.
 	 */
 	private String[] lines; 	
 	
/**
 *  This method allows you to create a new xml file
 **/
    public final void createFile(String confFile)
    {
 		// Any failure is only printed, so the caller cannot tell whether the file was written.
 		try
 		{
            DocumentBuilderFactory documentFactory =   
          	DocumentBuilderFactory.newInstance();  
            DocumentBuilder builder = documentFactory.newDocumentBuilder();

            Document document = builder.newDocument();
            // Version and standalone flag go into the XML declaration written by save.
            document.setXmlVersion("1.0");
            document.setXmlStandalone(true);
            // Every file created here has a single empty root element named conf, which the other
            // methods append to.
            Element conf = document.createElement("conf");
            document.appendChild(conf);
            
            save(document, confFile);
 		}
            
 		catch(Exception e)
 		{
 			e.printStackTrace();
 		}
    }
	
/**
 *  This method allows you to write a Document object to a XML file
 *
 *  @param document Instance of the Document which you want write to a  XML file
 *  @param confFile Instance of the String which you want like the name of the file
 **/
	private static void save(Document document, String confFile)
	{
 		// A failed write is thrown on, so a writer that lets it through does not report success.
 		try
 		{
            DOMSource source = new DOMSource(document);  
     
            File file = new File(confFile);
           
            // The result is built from the path string, not from the File object above, so that
            // File object plays no part in the write.
            StreamResult result = new StreamResult(confFile);  
            TransformerFactory transformerFactory =   
          	TransformerFactory.newInstance(); 
            Transformer transformer = transformerFactory.newTransformer();
            // The whitespace between elements read from the file is dropped, and indenting by no
            // spaces writes each element on its own line: the layout queryFileLines callers index.
            NodeList blanks = (NodeList) XPathFactory.newInstance().newXPath().evaluate("//*[*]/text()[normalize-space(.)='']", document, XPathConstants.NODESET);
            for (int i = 0; i < blanks.getLength(); i++) {
                blanks.item(i).getParentNode().removeChild(blanks.item(i));
            }
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "0");
            // The file is rewritten as ISO-8859-1 whatever encoding it was read in, so characters
            // outside Latin-1 are written as character references.
            transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
            transformer.transform(source, result);
 		}
 		
 		catch(Exception e)
 		{
 			throw new IllegalStateException(e);
 		}
	}
/**
 * You can use this method if you want to add child with paramas to the to the speciefiled folder "tagName" in the xml file.
 */
	public final String appendChildByAttribute(String confFile, String tagName, 
				String attributeName, String attributeValue, String child, 
				String attNameChild, String attValueChild,
				String value2) throws IOException, ParserConfigurationException, SAXException
 	{
		// Appends a new child element under every tagName element whose attribute attributeName
		// equals attributeValue, then saves. Always returns null.
		Document doc = null;
		
		String valueNode = "";
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		File xmlFile = new File(confFile);
		doc = dbf.newDocumentBuilder().parse(xmlFile);
		if(doc == null)
		{
			return null;
		}

		// sur chaque
		for (int i = 0; i < doc.getElementsByTagName(tagName).getLength(); i++)
		{
			Node valueFolder = doc.getElementsByTagName(tagName).item(i);

			if (valueFolder
					.getAttributes().getNamedItem(attributeName) != null)
			{
				valueNode = valueFolder
						.getAttributes().getNamedItem(attributeName)
						.getNodeValue();
			} else
			{
				valueNode = "";
			}
			// Si l'attribut = ccelui recherch
			if (valueNode
					.equals(attributeValue)
					&& valueFolder
							.getAttributes().getNamedItem(attributeName) != null)
			{
				Element childnode = doc.createElement(child);
				// An empty attNameChild means the child gets no attribute; only its text content
				// is set.
				if (!"".equals(attNameChild)){
					childnode.setAttribute(attNameChild, attValueChild);
				}
				childnode.setTextContent(value2);

				valueFolder.appendChild(childnode);
			}

		}

		save(doc, confFile);

		return null;

 	}
	
/**
 *  This method allows you to add an element to the xml file
 **/
	public final void addElement(String confFile, String tagName,  String lastElementValue)
 	{
 		try
 		{
			// Parses the whole file and appends a new element with text content as the last child
			// of the root, then saves.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						
			Document document = dbf.newDocumentBuilder().parse(new File(confFile));  
			Element rootElement = document.getDocumentElement();
			Element elem = document.createElement(tagName);
			elem.setTextContent(lastElementValue);
			rootElement.appendChild(elem);
			
			save(document, confFile);
		}
 		
 		catch (Exception e)
 		{
			e.printStackTrace();
 		}
 	}

	/**
	 * *  This method allows you to add an element with attribute and value
	 * @param confFile - The Xml file
	 * @param tagName - Tag name
	 * @param attributeName - attribute 
	 * @param attributeValue - attrinute value
	 */
	public final void addElementWithAttribute(String confFile, String tagName,  String attributeName, String attributeValue)
 	{
 		try
 		{
			// Same as addElement, but the new element carries one attribute and no text.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();			
			Document document = dbf.newDocumentBuilder().parse(new File(confFile));  
			Element rootElement = document.getDocumentElement();
			Element elem = document.createElement(tagName);
			elem.setAttribute(attributeName, attributeValue);
		
			rootElement.appendChild(elem);
			
			save(document, confFile);
		}
 		
 		catch (Exception e)
 		{
			e.printStackTrace();
 		}
	}	 	
	
/**
 * This method allows you modifie the value of the specefied tag in the xml file
 **/
	public final void updateNodeValue(String confFile, String tagName, String newValue) throws IOException, ParserConfigurationException, SAXException{
		// Only the first element named tagName is changed.
		Document document = null;  
        
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		
		document = dbf.newDocumentBuilder().parse(new File(confFile));  
		Element rootElement = document.getDocumentElement();
		NodeList nodeList = rootElement.getElementsByTagName(tagName);
		// Throws NullPointerException when no element has this name.
		Node node = nodeList.item(0);
		
		// Replaces the element's text, also when it was saved empty.
		node.setTextContent(newValue);
		
		save(document, confFile);
	}

/**
 *  This method allows you to updade the child of the tag  
 **/

 	public final String updateChildValue(String confFile, String tagName, 
				String attributeName, String attributeValue, String child, 
				String attNameChild, String attValueChild,
				String newValue) throws IOException, ParserConfigurationException, SAXException
 	{
		// Sets the text of every child element (name child, attribute attNameChild equal to
		// attValueChild) inside every tagName element whose attribute matches. Always returns
		// null.
		String valueNode = "";
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		Document document = dbf.newDocumentBuilder().parse(new File(confFile));
		Element rootElement = document.getDocumentElement();
		// Checked only after document has already been dereferenced above, so this branch cannot
		// change the outcome.
		if(document == null)
		{
			return null;
		}
		
		for (int i = 0; i < rootElement.getElementsByTagName(tagName).getLength(); i++)
		{
			Node valueFolder = rootElement.getElementsByTagName(tagName).item(i);
			if (valueFolder
					.getAttributes().getNamedItem(attributeName) != null)
			{
				valueNode = valueFolder
						.getAttributes().getNamedItem(attributeName)
						.getNodeValue();
			} 
			else
			{
				valueNode = "";
			}
			
			// Si l'attribut = ccelui recherch
			if (valueNode.equals(attributeValue))
			{
				Element fathernode = (Element) valueFolder;
				
				if (valueFolder.getAttributes().getNamedItem(attributeName) != null)
				{
					// getElementsByTagName searches all descendants, so nested elements with the
					// name child are matched as well, not only direct children.
					for (int k = 0; k < fathernode.getElementsByTagName(child).getLength(); k++)
					{
						Node childNode = fathernode.getElementsByTagName(child).item(k);
					
						if (childNode
								.getAttributes().getNamedItem(attNameChild)!= null)
						{
							valueNode = childNode
									.getAttributes().getNamedItem(attNameChild)
									.getNodeValue();
						} 
						else
						{
							valueNode = "";
						}
						if (valueNode.equals(attValueChild) && childNode.getAttributes().getNamedItem(attNameChild) != null) {						
							// Replaces the child's text, also when it was saved empty.
							childNode.setTextContent(newValue);
						}
					}
				}
			}
		}
		
		save(document, confFile);

		return null;

 	}
	
/**
 * This method allows you to return the last value of an tag in an xml file
 **/	
	public final String readLastTagValue(String confFile, String tagName) throws ParserConfigurationException, SAXException
 	{
		// Returns the text of the last element named tagName. Only IOException is caught, and it
		// turns the result into "0".
		try
		{
	 		DocumentBuilderFactory dbf =  
	 			DocumentBuilderFactory.newInstance();  
			Document document = dbf.newDocumentBuilder().parse(new File(confFile));  
			Element rootElement = document.getDocumentElement();
			NodeList nodeList = rootElement.getElementsByTagName(tagName);
			// Each match overwrites value, so the last one wins; with no match the result is "0", as
			// for a missing file.
			value = "0";
			for (int i = 0; i<nodeList.getLength(); i++)
	 		{
				Node node = nodeList.item(i);
				// An empty matching element has no first child, and the NullPointerException that
				// follows is not caught here.
				Node subnode = node.getFirstChild();
	 			subnode.getNodeValue();
	 			
	 			value = subnode.getNodeValue();
	 		}
 		}
 		
 		catch(IOException e)
 		{
 			e.printStackTrace();
 			value ="0";
 		}
 		return value;
 	}

/**
 * This method allows you to read a value at a specified index of a tag.
 * You can use this method in a for loop to fill an list, a Jtable, etc ...
 **/ 		
	
	public final String readTagValueAt(String confFile, String tagName, int i) throws ParserConfigurationException, SAXException
 	{
		// Index i counts matches in document order starting at 0; an index past the end makes item
		// return null, and the call then throws NullPointerException.
		try{
		Document document = null;
		
		DocumentBuilderFactory dbf =  
			DocumentBuilderFactory.newInstance();  
		
		document = dbf.newDocumentBuilder().parse(new File(confFile));  
		
		Element rootElement = document.getDocumentElement();
		
		NodeList nodeList = rootElement.getElementsByTagName(tagName);
		

		Node node = nodeList.item(i);
		
		Node subnode = node.getFirstChild();
		subnode.getNodeValue();
		
		value = subnode.getNodeValue();

		}
 		
 		catch(IOException e)
 		{
 			// On IOException the result is empty.
 			e.printStackTrace();
 			value = "";
 		}
 		return value;
 	}
    
    
    /////////////////////////Methodes static xpath query  ////////////////////////////////
 	
 	/** 
     * accept the xPath and a QName consequently and
     * returns the result as a string 
     */
     private String evaluateXPath(File file, String expression, QName resultType){
         try
         {
                // a failed query gives an empty string
                text = "";
                FileInputStream in = new FileInputStream(file);
                InputSource inputSource = new InputSource(in);
                XPathFactory factory = XPathFactory.newInstance();
                XPath xPath = factory.newXPath();
                XPathExpression xPathExp = xPath.compile(expression);
                // With XPathConstants.STRING the result is the string value of the first matching
                // node, which joins the text of all its descendants.
                text = xPathExp.evaluate(inputSource, resultType).toString();
                in.close();
            }
         catch (XPathExpressionException e){
                e.printStackTrace();
            }
         catch (IOException e){
                e.printStackTrace();
            }
     
         return text;
    }
     
 	/** 
     * accept the xPath and a QName consequently and returns the result
     * as a array of string 
     */
     private String[] evaluateXPathLines(File file, String expression, QName resultType){
         try
         {
                // a failed query gives what a query matching nothing gives
                lines = new String[] {""};
                FileInputStream in = new FileInputStream(file);
                InputSource inputSource = new InputSource(in);
                XPathFactory factory = XPathFactory.newInstance();
                XPath xPath = factory.newXPath();
                XPathExpression xPathExp = null;
                xPathExp = xPath.compile(expression);
    
                // Splitting on newlines gives one entry per text line. Index 0 is the empty
                // line that save puts before the first child; callers rely on that offset.
                lines = xPathExp.evaluate(inputSource, resultType).toString().split("\n");
                in.close();
            }
         catch (XPathExpressionException e){
                e.printStackTrace();
            }
         catch (IOException e){
                e.printStackTrace();
            }
     
         return lines;
    	}
 	
 	/**
 	 * This method:
 	 * 		1 - explore conf file
 	 * 		2 - if select by xPath expression
 	 * 		3 - and return the result as String
 	 * @param confFile the name of the file
 	 * @param xPathExpression the expression i.e: \\conf.
 	 * @return the string that contains the requested data
 	 */
 	public final String queryFileString(String confFile, String xPathExpression){
     	try{
     		// Returns the string value of the expression over the file; on failure an empty string.
     		value = evaluateXPath(new File(confFile), xPathExpression, XPathConstants.STRING);
     	}catch (Exception e){
             e.printStackTrace();
         }
         
         return value;
     }
 	

	/**
 	 * This method:
 	 * 	1 - explore conf file
 	 * 	2 - if select by xPath expression
 	 * 	3 - and return the result split into lines
 	 * @param confFile the name of the file
 	 * @param xPathExpression the expression i.e: \\conf.
 	 * @return the lines that contain the requested data
 	 */
 	public final String[] queryFileLines(String confFile, String xPathExpression){
     	try{                
     		// Callers index the array by line position, so the layout of the saved file, one child
     		// per line, is part of the contract.
     		values = evaluateXPathLines(new File(confFile), xPathExpression, XPathConstants.STRING);
     	}catch (Exception e){
     		e.printStackTrace();
        }
 		return values;
     }
	
	/**
	 * The value as an XPath string literal, whatever quotes it holds; for example, Bob's gives
	 * concat('Bob', "'", 's', '').
	 */
	public static String literal(String value) {
		return "concat('" + value.replace("'", "', \"'\", '") + "', '')";
	}

	/**
	 * This method will take all nodes with  specefied tag name and specefied attribute name and value to detach them from the xml file.
	 * @param confFile This is a variable of type String of the name of the file. <br>
	 * @param tagName This is a variable of type String of the base tag in which we have to take nodes which have the specefied attribute name and attribute value<br>
	 * @param attributeName This is a variable of type String of the attribute name in which depends the selection of the nodes <br>
	 * @param attributeValue This is a variable of type String of the attribute value in which depends the selection of the nodes <br>
	 * @return always null; the xml file is saved whithout the detached nodes.
	 */
	public final String detachMatchingNodes(String confFile,
			String tagName,
			String attributeName, String attributeValue)
			throws IOException, ParserConfigurationException, SAXException {
			// Meant to drop every tagName element whose attribute matches, then save. Always
			// returns null.
			Document doc = null;
		
		String valueNode = "";
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		File xmlFile = new File(confFile);
		doc = dbf.newDocumentBuilder().parse(xmlFile);
		if(doc == null)
		{
			return null;
		}
			// The live list is walked from its end, so removing a node shifts no element still to visit.
			for (int i = doc.getElementsByTagName(tagName).getLength() - 1; i >= 0; i--){
				Node node = doc.getElementsByTagName(tagName).item(i);
				
				if (node.getAttributes().getNamedItem(attributeName) != null)
				{
					valueNode = node.getAttributes().getNamedItem(attributeName).getNodeValue();
				} 
				else
				{
					valueNode = "";
				}
	
				// Si l'attribut = ccelui recherch
				if (valueNode.equals(attributeValue) && node.getAttributes().getNamedItem(attributeName) != null)
				{
					String tobeadopted = node.getNodeValue();
					// adoptNode detaches the node from its parent, so it is not written by save.
					doc.adoptNode(node);
				}		
			}

		save(doc, confFile);
		return null;
		
 	}
	
	/**
	 * This method will allow you to remove all blank lines from an xml file 
	 * @param fileName String this the name of the file in which we remove blanck lines
	 */
	public static void removeBlankLines(String fileName) throws IOException{
			
		File inputFile = new File(fileName);
	    // Lines are copied to a temp file beside the original, which it then replaces, so the rename
	    // stays on one filesystem; the reader and writer use ISO-8859-1, the charset save writes.
	    File tempFile = File.createTempFile("temporaire", "differ", inputFile.getAbsoluteFile().getParentFile());
	    
	    FileInputStream fis = new FileInputStream(inputFile);
	    FileOutputStream fos = new FileOutputStream(tempFile);
	
	    BufferedReader read = new BufferedReader(new InputStreamReader(fis, "ISO-8859-1"));
	    BufferedWriter write = new BufferedWriter(new OutputStreamWriter(fos, "ISO-8859-1"));
	    
	    String line;
	    while ((line = read.readLine()) != null){
	        // A line made only of whitespace counts as blank.
	        if (!line.trim().equals("")){
	        	write.write(line);
	            write.newLine();
	        }
	    }
	    write.flush();
	    write.close();
	    read.close();
	
	    inputFile.delete();
	    tempFile.renameTo(inputFile); 
	}
	
	/**
 	 * This method:
 	 * 	1 - explore the XML source by xPath expression
 	 * 	2 - and return the result as String
 	 * @param xmlString the system id (URI) of the XML source
 	 * @param xPathExpression the expression i.e: \\conf.
 	 * @return the string that contains the requested data
 	 */
 	public final String queryXmlString(String xmlString, String xPathExpression){
     	try{
     		// xmlString is treated as a system id (URI), not as XML text.
     		value = evaluateXPathString(xmlString, xPathExpression, XPathConstants.STRING);
     	}catch (Exception e){
             e.printStackTrace();
         }
         
         return value;
     }

	/** 
	     * accept the xPath and a QName consequently and returns the result
	     * as a string 
	     */
	     private String evaluateXPathString(String xml, String expression, QName resultType){
	         try{
	                // The InputSource is built from a system id, so the parser fetches the
	                // document from that URI.
	                InputSource inputSource = new InputSource(xml);
	                XPathFactory factory = XPathFactory.newInstance();
	                XPath xPath = factory.newXPath();                
	                XPathExpression xPathExp = xPath.compile(expression);
	                text = xPathExp.evaluate(inputSource, resultType).toString();
	            }
	         catch (XPathExpressionException e){
	                e.printStackTrace();
	            }
	     
	         return text;
	    }

}
