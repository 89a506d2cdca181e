/*
 * Imports client contacts from a CSV file the user picks and uploads them to a web service. The
 * attach button checks storage permission, then opens a document chooser. The chosen file is
 * parsed into ClientContact rows, which are stored in clientContacts and shown in a RecyclerView.
 * Pressing "next" classifies and filters those contacts, serializes them to JSON through a static
 * Jackson ObjectMapper, and sends them with WsService. The service answers through getResponse and
 * getError.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.bytecode.opencsv.CSVReader;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.ClientContactExportAdapter;
import com.Valreren.MustPlanIt.ServiceProvider.model.ClientContact;
import com.Valreren.MustPlanIt.ServiceProvider.model.ContactAttribute;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class ImportContactFragment extends Fragment implements View.OnClickListener,Webservices.webserviceAsync {
    View rootView;
    WsService service;
    ImageButton btnAttachFile ,drawerbtn,btnRefresh;
    /**
     * Static, so all instances share one mapper. It is created lazily by getMapper.
     */
    private static ObjectMapper mapper = null;
    private static final Lock lock = new ReentrantLock();
    /**
     * The last parsed list, replaced as a whole on each successful import. Until then it is empty,
     * and "next" sends an empty contact list.
     */
    ArrayList<ClientContact> clientContacts = new ArrayList<ClientContact>();
    ClientContactExportAdapter clientContactExportAdapter;
    /**
     * Request code that ties the chooser's result back to onActivityResult.
     */
    private static final int ACTIVITY_CHOOSE_FILE1 = 1020;
    TextView next,txt_error_msg;
    RecyclerView rvContactList;
    String TAG = "ImportContactFragment";
    /**
     * Remembers the pending action so it can resume after the permission dialog returns.
     */
    String userChoosenTask;
    int flagAddCustomer;
    public ImportContactFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_import_contact, container, false);
        initViews(rootView);
        service = new WsService();
        return rootView;
    }

    private void initViews(View v) {
        btnAttachFile=(ImageButton)v.findViewById(R.id.btnAttachFile);
        next=(TextView)v.findViewById(R.id.next);
        txt_error_msg=(TextView)v.findViewById(R.id.txt_error_msg);
        drawerbtn = (ImageButton)v.findViewById(R.id.drawerbtn);
        btnRefresh = (ImageButton)v.findViewById(R.id.btnRefresh);
        rvContactList=(RecyclerView)v.findViewById(R.id.rvContactList);
        rvContactList.setLayoutManager(new LinearLayoutManager(getActivity()));
        clientContactExportAdapter=new ClientContactExportAdapter(getActivity(),this);
        rvContactList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        // The list stays hidden behind the message view until a file has been imported.
        showEmptyView(true);
        rvContactList.setAdapter(clientContactExportAdapter);

        btnAttachFile.setOnClickListener(this);
        drawerbtn.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawerbtn:
                ((WorksheetModule) getActivity()).opendrawer();
                break;
            case R.id.next:
                callAPIImportClientContact();
                break;
            case R.id.btnRefresh:
                ConstantsMethod.showToast(getActivity(), "Work in Progress.");
            break;
            case R.id.btnAttachFile:
                userChoosenTask="Storage";
                // When permission is already held, the chooser opens at once. Otherwise a request
                // is sent, and the chooser opens from onRequestPermissionsResult if it is granted.
                if(checkStoragePermission(getActivity()))
                selectCSVFile();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode==Activity.RESULT_OK && requestCode==ACTIVITY_CHOOSE_FILE1) {
            // The chooser answers a content URI, whose path is no file path: the name is the
            // provider's display name, or the last path segment of a file URI, and the rows are
            // read through the content resolver. Only a name ending in .csv, in any case, is
            // imported.
            Uri uri = data.getData();
            String name = uri.getLastPathSegment();
            Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                    name = cursor.getString(0);
                cursor.close();
            }
            // For example, "Clients.CSV" is accepted, while "clients.csv.txt" and a null name are
            // rejected.
            if (name != null && name.toLowerCase().endsWith(".csv")) {
                proImportCSV(uri);
            }else{
                ConstantsMethod.showToast(getActivity(),"Please select .csv file.");
            }
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            // The same request code that checkStoragePermission uses.
            case 123:
                // A denial, or an empty result from a dismissed dialog, does nothing; the user
                // must tap attach again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(userChoosenTask.equals("Storage"))
                        selectCSVFile();
                }
                break;
        }
    }
    /**
     * An empty string counts as valid. Any other value must fully match Constant.regExpn, ignoring
     * case, and the pattern is compiled again on each call.
     */
    private boolean validate_email(String email){
        boolean isEmailFormatGood = true; // Assume its OK
        Pattern pattern;
        Matcher matcher;

        pattern = Pattern.compile(Constant.regExpn, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(email);

        isEmailFormatGood = matcher.matches();

        if(email.equalsIgnoreCase(""))
        {
            isEmailFormatGood=true;
        }
        else{
            if (!matcher.matches()){
                isEmailFormatGood = false;
            }

        }

        return isEmailFormatGood;
    }

    /**
     * Returns 1 when name, email and phone are all present, 2 for name and email without a phone,
     * 3 for name and phone without an email, and 0 otherwise. For example, name "Ann" with no
     * phone and no email gives 0. All three values must be non-null, or equals throws.
     */
    public int validateCustMemoNew(ClientContact clientContact){
        int flag = 0;

        String userName=clientContact.getName();
        String phonestr=clientContact.getPhone() ;
        String emailstr=clientContact.getEmail();

        if(!emailstr.equals("") && !userName.equals("")  && !phonestr.equals("") ){
            flag=1;
        } else if(!emailstr.equals("") && !userName.equals("") && phonestr.equals("")){
            flag=2;
        }else if(emailstr.equals("") && !userName.equals("")  && !phonestr.equals("")){
            flag=3;
        }
        return flag;

    }
    /**
     * Asks any app that serves openable text/csv content, through a chooser. The answer comes back
     * to onActivityResult under ACTIVITY_CHOOSE_FILE1, where the file name is checked again.
     */
    private void selectCSVFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/csv");

        Intent fileChooser = Intent.createChooser(intent, "Open CSV");
        startActivityForResult(fileChooser, ACTIVITY_CHOOSE_FILE1);
    }

    /**
     * Every contact gets its flag written, including those left out. A contact is sent only with a
     * non-zero flag and an email that passes validate_email. For example, "Ann", phone "555", no
     * email gives flag 3 and is sent. "Bob" with a malformed email and no phone gives flag 2 but
     * is dropped.
     */
    private void callAPIImportClientContact() {
        final ArrayList<ClientContact> contacts = new ArrayList<ClientContact>();
        for (ClientContact clientContact : clientContacts) {
            flagAddCustomer = validateCustMemoNew(clientContact);
            clientContact.setFlag(flagAddCustomer);
            if(flagAddCustomer>0){
                if (validate_email(clientContact.getEmail()))
                    contacts.add(clientContact);
            }
        }
        ContactAttribute contactAttribute=new ContactAttribute();
        contactAttribute.setContacts(contacts);

        // Uses the shared mapper, which omits null map values.
        ObjectWriter writer = getMapper().writer();
        try {
            String jsonObject = writer.writeValueAsString(contactAttribute);
            if (!jsonObject.equals("")) {
                // Sends the JSON with the service provider id. Any serialization failure is only
                // printed, so nothing is sent and no message is shown.
                service.wsr_ImportCustomerContact(getActivity(), this,ConstantsMethod.getServiceProvider_ID(getActivity()), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

               private void proImportCSV(Uri uri) {
        try {
            ContentValues values = new ContentValues();
            // Each row needs at least four columns, in the order name, access code, phone, email.
            // A shorter row or an empty file throws and ends the import with a message; the list
            // read before stays shown and is the one sent.
            CSVReader dataRead = new CSVReader(new InputStreamReader(getActivity().getContentResolver().openInputStream(uri)));
            // Loads every row into memory at once, each as a String array. Columns past the fourth
            // are ignored.
            List content = dataRead.readAll();
            ArrayList<ClientContact> clientContacts=new ArrayList<>();
            for ( Object object : content ) {
                ClientContact clientContact=new ClientContact();
                String[] row = (String[]) object;
                clientContact.setName(row[0]);
                clientContact.setAccesscode(row[1]);
                clientContact.setPhone(row[2]);
                clientContact.setEmail(row[3]);
                clientContacts.add(clientContact);
            }
            dataRead.close();
            // first row is the CSV header
            clientContacts.remove(0);
            // Runs only after the whole file parsed. A file holding only the header row leaves an
            // empty, visible list instead of the empty-state message.
            showEmptyView(false);
            // From here on, "next" sends this list.
            this.clientContacts = clientContacts;
            clientContactExportAdapter.addAll(clientContacts);
        } catch (Exception sqlEx) {
            Log.e("TAG", sqlEx.toString());
            ConstantsMethod.showToast(getActivity(),"The .csv file could not be read.");
        }
    }

    /**
     * Exactly one of the list and the message view is visible at a time.
     */
    private void showEmptyView(boolean isShow){
        rvContactList.setVisibility(isShow?View.GONE:View.VISIBLE);
        txt_error_msg.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    /**
     * Synchronized on the instance and also guarded by the static lock, since instances share the
     * mapper. The first call creates it and turns off WRITE_NULL_MAP_VALUES, and later calls
     * return the same object. If creation throws, the error is logged and the current value,
     * possibly null, is returned.
     */
    protected synchronized ObjectMapper getMapper() {

        if (mapper != null) {
            return mapper;
        } else {
            try {
                lock.lock();
                if (mapper == null) {
                    mapper = new ObjectMapper();
                    mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
                }
                lock.unlock();
            } catch (Exception ex) {

                if (ex != null) {
                    Log.e(TAG, "Mapper Initialization Failed. Exception :: " + ex.getMessage());
                }
            }

        }
        return mapper;
    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {
        // Only call id 78 is handled. It shows msg_update_name whatever the status or response,
        // and other ids are ignored.
        switch (callId) {
            case 78:
                ConstantsMethod.showToast(getActivity(), getActivity().getResources().getString(R.string.msg_update_name));
                break;
        }
    }

    /**
     * Service errors produce no message and no change of state.
     */
    @Override
    public void getError(String description, String code, int callId) {

    }

    /**
     * On API 23 and later, a missing READ_EXTERNAL_STORAGE permission is requested with code 123
     * and false is returned. On older versions the permission comes with the install, so the
     * result is true. The context must be an Activity whenever the permission is missing.
     */
    public boolean checkStoragePermission(Context context) {
        boolean flag=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                }
                flag = false;
            }
        } else {
            flag = true;
        }

        return flag;
    }

}
