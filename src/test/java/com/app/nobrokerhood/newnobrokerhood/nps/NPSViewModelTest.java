package com.app.nobrokerhood.newnobrokerhood.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.app.nobrokerhood.newnobrokerhood.nps.data.model.NPSRequest;
import com.app.nobrokerhood.newnobrokerhood.nps.data.model.QuestionResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.network.api.ApiProvider;
import com.app.nobrokerhood.activities.StartFlow;
import app.nps.NpsRepository;
import app.support.ResourceStatus;
import server.BackendServer;

/** An NPS answer reaches the survey backend and the screen is told it was saved. */
@RunWith(RobolectricTestRunner.class)
public class NPSViewModelTest {

    @Test
    public void answerIsRecorded() throws Exception {
        BackendServer server = StartFlow.server();
        ApiProvider provider = ApiProvider.INSTANCE;
        NPSViewModel viewModel = new NPSViewModel(new NpsRepository(
                provider.provideNpsApi(provider.provideRetrofit(provider.provideOkHttpClient()))));
        List<QuestionResponse> answers = new ArrayList<>();
        answers.add(new QuestionResponse("1", 9, "Great app", false));

        viewModel.postNpsResponse(new NPSRequest(answers, false, "nps-1", "u1"));
        StartFlow.await(() -> viewModel.getPostResponse().getValue().getStatus() == ResourceStatus.LOADING ? null : true);
        assertEquals(ResourceStatus.SUCCESS, viewModel.getPostResponse().getValue().getStatus());
        assertTrue(server.table("npsAnswers").containsKey("u1"));
    }
}
