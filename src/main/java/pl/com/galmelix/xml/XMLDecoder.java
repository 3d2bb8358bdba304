/*
 * Converts a task list between its XML text and the TaskList model, in both directions. decode
 * validates the text against TaskList.xsd only when setSchemaFactory has been given a factory,
 * parses it with DOCTYPE declarations refused, and walks the TaskGroup elements to build
 * SetSignaturesTask, GetFormattedDataTask or GetVersionTask objects together with any TaskOutput.
 * encode walks the model the other way and names each task element after the task's simple class
 * name. The helpers children, first and attr look only at direct child elements and turn a missing
 * element or attribute into null. The schema factory is static, so it is shared by every call and
 * thread.
 */
package pl.com.galmelix.xml;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import pl.com.galmelix.xml.model.BasicProperties;
import pl.com.galmelix.xml.model.BinaryData;
import pl.com.galmelix.xml.model.DataContainer;
import pl.com.galmelix.xml.model.DataObjectReference;
import pl.com.galmelix.xml.model.FileData;
import pl.com.galmelix.xml.model.FormattedDataInput;
import pl.com.galmelix.xml.model.GetFormattedDataTask;
import pl.com.galmelix.xml.model.QualifyingProperties;
import pl.com.galmelix.xml.model.ResultApplicationData;
import pl.com.galmelix.xml.model.SetSignaturesTask;
import pl.com.galmelix.xml.model.Signature;
import pl.com.galmelix.xml.model.SignatureFormat;
import pl.com.galmelix.xml.model.SignatureObjects;
import pl.com.galmelix.xml.model.Task;
import pl.com.galmelix.xml.model.TaskGroup;
import pl.com.galmelix.xml.model.TaskList;
import pl.com.galmelix.xml.model.TaskOutput;
import pl.com.galmelix.xml.model.TimeStampProperties;
import pl.com.galmelix.xml.model.tasks.GetVersionTask;

/**
 * Reads a task list from its XML form and writes it back with the outputs. The input is validated against
 * TaskList.xsd once a caller has set a SchemaFactory.
 */
public class XMLDecoder {

    /**
     * Null means decode skips schema validation.
     */
    private static SchemaFactory schemaFactory;

    private XMLDecoder() {
    }

    public static void setSchemaFactory(SchemaFactory sf) {
        schemaFactory = sf;
    }

    /**
     * Reads a task list.
     */
    public static TaskList decode(String xml) throws Exception {
        // Validation runs on the raw text before parsing, so an invalid document fails here and no
        // model is built; the schema is loaded again from the class-path resource on every call.
        if (schemaFactory != null) {
            schemaFactory.newSchema(XMLDecoder.class.getResource("TaskList.xsd")).newValidator()
                    .validate(new StreamSource(new StringReader(xml)));
        }
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // With this feature on, parsing fails on any document that has a document type
        // declaration, so no entity or DTD from the input is processed; setFeature throws if the
        // parser does not support the feature.
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element root = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        TaskList list = new TaskList();
        // Only direct TaskGroup children of the root are read. Each group is added to the list
        // even when none of its children is a known task.
        for (Element g : children(root, "TaskGroup")) {
            TaskGroup group = new TaskGroup();
            // A null name matches every child element, so all children are examined in document
            // order.
            for (Element t : children(g, null)) {
                Task task;
                if ("SetSignaturesTask".equals(t.getNodeName())) {
                    SetSignaturesTask sst = new SetSignaturesTask();
                    // data returns null when there is no FormattedDataInput child, so the task
                    // then holds a null input.
                    sst.setFormattedDataInput(data(first(t, "FormattedDataInput"), new FormattedDataInput()));
                    for (Element s : children(t, "Signature")) {
                        sst.addSignature(signature(s));
                    }
                    group.addSetSignaturesTask(sst);
                    task = sst;
                } else if ("GetFormattedDataTask".equals(t.getNodeName()) || "GetVersionTask".equals(t.getNodeName())) {
                    // GetVersionTask is read as a GetFormattedDataTask, since both carry only
                    // Format, but each kind is registered through its own adder on the group.
                    GetFormattedDataTask ft = "GetVersionTask".equals(t.getNodeName()) ? new GetVersionTask()
                            : new GetFormattedDataTask();
                    ft.setFormat(attr(t, "Format"));
                    if (ft instanceof GetVersionTask) {
                        group.addGetVersionTask((GetVersionTask) ft);
                    } else {
                        group.addGetFormattedDataTask(ft);
                    }
                    task = ft;
                } else {
                    // Elements with any other name are skipped without error, and their TaskOutput
                    // is not read.
                    continue;
                }
                Element out = first(t, "TaskOutput");
                if (out != null) {
                    Element error = first(out, "Error");
                    // Once TaskOutput is present, a missing Status child or a Code that is not an
                    // integer makes decode throw. Message and the Error Description are optional
                    // and become null when they are absent.
                    task.setOutput(new TaskOutput(Integer.parseInt(first(out, "Status").getAttribute("Code")),
                            attr(first(out, "Status"), "Message"), error == null ? null : attr(error, "Description")));
                }
            }
            list.addTaskGroup(group);
        }
        return list;
    }

    /**
     * Attributes that are absent stay null. Boolean.parseBoolean gives true only for "true" in any
     * case, so a missing Detached attribute reads as false.
     */
    private static Signature signature(Element s) {
        Signature sig = new Signature();
        sig.setId(attr(s, "Id"));
        sig.setKey(attr(s, "Key"));
        sig.setDetached(Boolean.parseBoolean(attr(s, "Detached")));
        if (attr(s, "SignatureElement") != null) {
            // URI.create throws IllegalArgumentException when the attribute is not a valid URI.
            sig.setSignatureElement(URI.create(attr(s, "SignatureElement")));
        }
        Element e = first(s, "SignatureFormat");
        if (e != null) {
            sig.setSignatureFormat(new SignatureFormat());
            sig.getSignatureFormat().setType(attr(e, "Type"));
        }
        sig.setDataObjectReference(data(first(s, "DataObjectReference"), new DataObjectReference()));
        // first accepts a null parent, so a missing SignatureObjects gives null here instead of
        // throwing. QualifyingProperties can therefore be found only when SignatureObjects exists,
        // and that is what lets the block below call getSignatureObjects.
        e = first(first(s, "SignatureObjects"), "QualifyingProperties");
        if (first(s, "SignatureObjects") != null) {
            sig.setSignatureObjects(new SignatureObjects());
        }
        if (e != null) {
            QualifyingProperties qp = new QualifyingProperties();
            // BasicProperties carries no data, so only the fact that the element is present is
            // kept.
            if (first(e, "BasicProperties") != null) {
                qp.setBasicProperties(new BasicProperties());
            }
            if (first(e, "TimeStampProperties") != null) {
                qp.setTimeStampProperties(new TimeStampProperties());
                qp.getTimeStampProperties().setTimeStampId(attr(first(e, "TimeStampProperties"), "TimeStampId"));
            }
            sig.getSignatureObjects().setQualifyingProperties(qp);
        }
        for (Element r : children(s, "ResultApplicationData")) {
            sig.addResultApplicationData(data(r, new ResultApplicationData()));
        }
        return sig;
    }

    /**
     * Fills target from the first BinaryData child and the first FileData child, so both can be
     * set. Whitespace is removed before Base64 decoding, which lets text wrapped over several
     * lines decode: eight Base64 characters split across two lines decode to six bytes. An empty
     * element gives a BinaryData made with the no-argument constructor. Invalid Base64 throws
     * IllegalArgumentException. The method returns null, not the unused target, when the element
     * itself is missing.
     */
    private static <T extends DataContainer> T data(Element e, T target) {
        if (e == null) {
            return null;
        }
        Element b = first(e, "BinaryData");
        if (b != null) {
            String text = b.getTextContent().replaceAll("\\s", "");
            target.setData(text.isEmpty() ? new BinaryData() : new BinaryData(Base64.getDecoder().decode(text)));
        }
        Element f = first(e, "FileData");
        if (f != null) {
            target.setFileData(new FileData(URI.create(f.getAttribute("URI"))));
        }
        return target;
    }

    /**
     * Writes a task list with the outputs of its tasks.
     */
    public static String encode(TaskList list) throws Exception {
        Document doc = newDocument();
        Element root = add(doc, "TaskList");
        for (TaskGroup group : list.getTaskGroups()) {
            Element g = add(root, "TaskGroup");
            for (Task task : group.getTasks()) {
                // Every task element is named after the task's class, so a new Task subclass
                // writes a name that decode skips unless decode also recognises it.
                Element t = add(g, task.getClass().getSimpleName());
                // Any task that is not a SetSignaturesTask is cast to GetFormattedDataTask, so
                // every other task kind in a group must extend it, as GetVersionTask does.
                if (task instanceof SetSignaturesTask) {
                    SetSignaturesTask sst = (SetSignaturesTask) task;
                    data(t, "FormattedDataInput", sst.getFormattedDataInput());
                    for (Signature sig : sst.getSignatures()) {
                        signature(add(t, "Signature"), sig);
                    }
                } else {
                    set(t, "Format", ((GetFormattedDataTask) task).getFormat());
                }
                TaskOutput out = task.getOutput();
                if (out != null) {
                    Element o = add(t, "TaskOutput");
                    Element st = add(o, "Status");
                    // Code is always written. Message and Description go through set, which leaves
                    // out null values.
                    st.setAttribute("Code", out.getStatus().getCode());
                    set(st, "Message", out.getStatus().getMessage());
                    if (out.getError() != null) {
                        set(add(o, "Error"), "Description", out.getError().getDescription());
                    }
                }
            }
        }
        return toXml(doc);
    }

    /**
     * Writes the reverse of the reading signature method. Detached is written only when it is
     * true, and decode reads a missing Detached as false, so the value survives a round trip.
     */
    private static void signature(Element s, Signature sig) {
        set(s, "Id", sig.getId());
        set(s, "SignatureElement", sig.getSignatureElement() == null ? null : sig.getSignatureElement().toString());
        set(s, "Key", sig.getKey());
        set(s, "Detached", sig.isDetached() ? "true" : null);
        if (sig.getSignatureFormat() != null) {
            set(add(s, "SignatureFormat"), "Type", sig.getSignatureFormat().getType());
        }
        data(s, "DataObjectReference", sig.getDataObjectReference());
        // SignatureObjects is written even when it holds nothing, so its presence survives a round
        // trip.
        if (sig.getSignatureObjects() != null) {
            Element so = add(s, "SignatureObjects");
            QualifyingProperties qp = sig.getSignatureObjects().getQualifyingProperties();
            if (qp != null) {
                Element q = add(so, "QualifyingProperties");
                if (qp.getBasicProperties() != null) {
                    add(q, "BasicProperties");
                }
                if (qp.getTimeStampProperties() != null) {
                    set(add(q, "TimeStampProperties"), "TimeStampId", qp.getTimeStampProperties().getTimeStampId());
                }
            }
        }
        for (ResultApplicationData r : sig.getResultApplicationData()) {
            data(s, "ResultApplicationData", r);
        }
    }

    /**
     * Writes nothing for a null container. BinaryData takes precedence: when a container holds
     * both kinds of data, only BinaryData is written, although decode can read both. A null byte
     * value is written as an empty element, which decode reads back as new BinaryData().
     */
    private static void data(Element parent, String name, DataContainer data) {
        if (data == null) {
            return;
        }
        Element e = add(parent, name);
        if (data.getData() != null) {
            byte[] value = data.getData().getValue();
            add(e, "BinaryData").setTextContent(value == null ? "" : Base64.getEncoder().encodeToString(value));
        } else if (data.getFileData() != null) {
            add(e, "FileData").setAttribute("URI", data.getFileData().getUri().toString());
        }
    }

    /**
     * Makes an empty document.
     */
    public static Document newDocument() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    /**
     * Adds a child element to a document or an element.
     */
    public static Element add(Node parent, String name) {
        // A Document has no owner document, so the node itself is used to create the element in
        // that case.
        Document doc = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
        return (Element) parent.appendChild(doc.createElement(name));
    }

    /**
     * Writes a document as UTF-8 XML text.
     */
    public static String toXml(Document doc) throws Exception {
        TransformerFactory tf = TransformerFactory.newInstance();
        // An empty value allows no protocol for external DTD access while transforming.
        tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        Transformer t = tf.newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter out = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }

    private static void set(Element e, String name, String value) {
        if (value != null) {
            e.setAttribute(name, value);
        }
    }

    /**
     * DOM getAttribute returns an empty string for a missing attribute. hasAttribute makes the
     * absent case null, so callers can tell it apart from an empty value.
     */
    private static String attr(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static Element first(Element parent, String name) {
        // A null parent gives null, so calls such as first(first(s, a), b) can be chained without
        // checks.
        if (parent == null) {
            return null;
        }
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Only direct children are scanned, not deeper descendants. The match uses the node name,
     * which includes any prefix, so "x:Signature" does not match "Signature".
     */
    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
                found.add((Element) n);
            }
        }
        return found;
    }
}
